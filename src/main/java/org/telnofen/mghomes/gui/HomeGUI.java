/*
 * Builds three chest menus and opens them for a player: a paged list of the player's homes, a
 * per-home management menu and an admin panel. It reads the home names, counts and coordinates
 * from HomeManager and the list menu's size and title from the ConfigManager, and it builds every
 * item through createItem with '&' colour codes translated. It only places items. What a click
 * does is decided by the code that handles inventory clicks, which must agree with the slot
 * numbers used here.
 */
package org.telnofen.mghomes.gui;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.telnofen.mghomes.MGHomes;

public class HomeGUI {
    
    private final MGHomes plugin;
    
    public HomeGUI(MGHomes plugin) {
        this.plugin = plugin;
    }
    
    public void openHomesGUI(Player player, int page) {
        int size = plugin.getConfigManager().getGUISize();
        // The last row is kept for the info and close items, so a 54-slot menu holds 45 homes in
        // slots 0-44. A size of 9 leaves 0 per page, and then no home is shown at all.
        int homesPerPage = size - 9;
        Inventory gui = Bukkit.createInventory(null, size, color(plugin.getConfigManager().getGUITitle()));
        
        // One item per home, the last row holds the info and close items
        List<String> homes = plugin.getHomeManager().getPlayerHomes(player).stream()
            .skip((long) page * homesPerPage).limit(homesPerPage).toList();
        // Pages start at 0. With 45 per page, page 1 skips the first 45 homes and shows the 46th
        // onward, and a page past the end shows only the bottom row. The cast to long keeps page
        // times homesPerPage from overflowing int.
        for (int slot = 0; slot < homes.size(); slot++) {
            // The lore joins world, x, y and z. A key absent from the map is printed as the text
            // null by string concatenation.
            Map<String, String> info = plugin.getHomeManager().getHomeInfo(player, homes.get(slot));
            gui.setItem(slot, createItem(Material.RED_BED, "&e" + homes.get(slot),
                "&7" + info.get("world") + " " + info.get("x") + " " + info.get("y") + " " + info.get("z"),
                "&aClick to teleport", "&bShift-click to manage"));
        }
        
        // size - 5 is the middle of the last row and size - 1 its last slot, which are 49 and 53
        // for 54. The count covers all homes, not just this page.
        gui.setItem(size - 5, createItem(Material.PLAYER_HEAD, "&6" + player.getName() + "'s Info",
            "&7Homes: &e" + plugin.getHomeManager().getHomeCount(player)));
        gui.setItem(size - 1, createItem(Material.BARRIER, "&cClose"));
        player.openInventory(gui);
    }
    
    public void openManagementGUI(Player player, String homeName) {
        // The home name is part of the title; GUITest expects the title "Manage: base" for a home
        // called base.
        Inventory gui = Bukkit.createInventory(null, 27, color("&8Manage: &e" + homeName));
        gui.setItem(10, createItem(Material.ENDER_PEARL, "&aTeleport", "&7Teleport to " + homeName));
        gui.setItem(12, createItem(Material.LAVA_BUCKET, "&cDelete", "&7Delete " + homeName));
        gui.setItem(14, createItem(Material.NAME_TAG, "&eRename", "&7Rename " + homeName));
        gui.setItem(16, createItem(Material.ARROW, "&7Back", "&7Back to your homes"));
        player.openInventory(gui);
    }
    
    public void openAdminGUI(Player player) {
        // A fixed 27 slots, so the close item at 22 sits in the middle of the bottom row.
        Inventory gui = Bukkit.createInventory(null, 27, color("&c&lAdmin Panel"));
        gui.setItem(10, createItem(Material.PLAYER_HEAD, "&eView Player Homes"));
        gui.setItem(11, createItem(Material.COMPARATOR, "&ePlugin Settings"));
        gui.setItem(12, createItem(Material.CHEST, "&eDatabase Management"));
        gui.setItem(14, createItem(Material.ENDER_CHEST, "&eBackup Management"));
        gui.setItem(15, createItem(Material.BOOK, "&eStatistics"));
        gui.setItem(16, createItem(Material.PAPER, "&aReload Plugin"));
        gui.setItem(22, createItem(Material.BARRIER, "&cClose"));
        player.openInventory(gui);
    }
    
    private ItemStack createItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(color(name));
        // With no lore arguments, as for the close item, the lore is an empty list.
        meta.setLore(Arrays.stream(lore).map(this::color).toList());
        item.setItemMeta(meta);
        return item;
    }
    
    private String color(String text) {
        // Bukkit replaces '&' with the section sign only where a colour or format code follows, so
        // other ampersands stay as typed.
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
