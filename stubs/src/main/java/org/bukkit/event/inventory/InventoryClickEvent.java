// Stand-in for the Paper server API (no registry here serves it): only the members that MGHomes calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.StandInInventory;

public class InventoryClickEvent {
    private final HumanEntity whoClicked;
    private final StandInInventory view;
    private final StandInInventory clicked;
    private final int slot;
    private final boolean shiftClick;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, StandInInventory view, StandInInventory clicked, int slot, boolean shiftClick) {
        this.whoClicked = whoClicked;
        this.view = view;
        this.clicked = clicked;
        this.slot = slot;
        this.shiftClick = shiftClick;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    /**
     * Only stores the flag; nothing here reads it back, whereas Bukkit leaves the items in place
     * when a click is cancelled.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
