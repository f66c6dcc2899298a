// Stand-in for the Paper server: a chest inventory and the view of it that its player has open.
package org.bukkit.standin;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory, InventoryView {
    private final ItemStack[] items;
    private final String title;

    public StandInInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public ItemStack getItem(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The view is the inventory itself; there is no bottom inventory, unlike Bukkit's
     * InventoryView.
     */
    @Override
    public Inventory getTopInventory() {
        return this;
    }

    int getSize() {
        return items.length;
    }
}
