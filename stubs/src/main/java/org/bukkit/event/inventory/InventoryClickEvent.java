// Stand-in for the Paper server API (no registry here serves it): only the members that MGHomes calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.StandInInventory;

public class InventoryClickEvent {
    private final HumanEntity whoClicked;
    private final StandInInventory view;
    private final int slot;
    private final boolean shiftClick;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, StandInInventory view, int slot, boolean shiftClick) {
        this.whoClicked = whoClicked;
        this.view = view;
        this.slot = slot;
        this.shiftClick = shiftClick;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryView getView() {
        return view;
    }

    public ItemStack getCurrentItem() {
        return view.getItem(slot);
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
