// Stand-in for the Paper server API (no registry here serves it): only the members that MGHomes calls.
package org.bukkit.inventory;

public interface InventoryView {
    String getTitle();

    Inventory getTopInventory();
}
