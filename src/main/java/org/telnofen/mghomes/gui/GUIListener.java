/*
 * Routes clicks in the plugin's chest menus to actions, recognizing a menu only by words in its
 * colour-stripped title. Every click in a recognized view is cancelled. Clicks on named items in
 * the top inventory then play a click sound, are counted in metrics, and are dispatched by title
 * to the homes, admin or per-home management handler. Many actions close the menu and run a
 * command as the player (home, delhome, mghomes reload). Others send a prefixed chat message. The
 * listener creates and keeps its own HomeGUI for opening menus.
 */
package org.telnofen.mghomes.gui;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.telnofen.mghomes.MGHomes;

public class GUIListener implements Listener {
    
    private final MGHomes plugin;
    private final HomeGUI homeGUI;
    
    public GUIListener(MGHomes plugin) {
        this.plugin = plugin;
        this.homeGUI = new HomeGUI(plugin);
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        
        Player player = (Player) event.getWhoClicked();
        String title = ChatColor.stripColor(event.getView().getTitle());
        
        // Check if it's one of our GUIs
        if (!title.contains("MGHomes") && !title.contains("Admin Panel") && !title.contains("Manage:")) {
            return;
        }
        
        // Cancelling happens before the item checks, so even clicks on empty slots or in the
        // player's own inventory cannot move items while one of these views is open.
        event.setCancelled(true);
        
        ItemStack clickedItem = event.getCurrentItem();
        // The action is chosen from the display name in the item meta, so empty slots and items
        // without meta are ignored.
        if (clickedItem == null || !clickedItem.hasItemMeta()) return;
        // The reference comparison with the view's top inventory limits actions to the menu
        // itself. Clicks in the bottom inventory stay cancelled but do nothing further.
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;
        
        plugin.getEffectManager().playGUIClickEffect(player);
        plugin.getMetricsCollector().recordGUIInteraction(player.getUniqueId());
        
        String itemName = ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName());
        
        // Branch order decides ties: a title containing both "MGHomes" and "Manage:" goes to the
        // homes handler.
        if (title.contains("MGHomes")) {
            handleHomesGUI(player, itemName, event);
        } else if (title.contains("Admin Panel")) {
            handleAdminGUI(player, itemName);
        } else if (title.contains("Manage:")) {
            handleManagementGUI(player, itemName, event);
        }
    }
    
    /**
     * Any item whose name matches none of the control names is treated as a home named by its
     * display name. Shift-click opens its management menu, and a plain click closes the menu and
     * runs the home command.
     */
    private void handleHomesGUI(Player player, String itemName, InventoryClickEvent event) {
        if (itemName.equals("Close")) {
            player.closeInventory();
        } else if (itemName.equals("Next Page")) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                plugin.getMessageManager().getMessage("prefix") + "&eNext page coming soon!"));
        } else if (itemName.equals("Previous Page")) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                plugin.getMessageManager().getMessage("prefix") + "&ePrevious page coming soon!"));
        } else if (itemName.contains("'s Info")) {
            // Player info item clicked
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                plugin.getMessageManager().getMessage("prefix") + "&ePlayer statistics displayed!"));
        } else {
            // Home item clicked
            if (event.isShiftClick()) {
                // Open management GUI
                homeGUI.openManagementGUI(player, itemName);
            } else {
                // Teleport to home
                player.closeInventory();
                // performCommand takes the command text without a leading slash and runs it with
                // the player's own permissions.
                player.performCommand("home " + itemName);
            }
        }
    }
    
    /**
     * Names are matched exactly after colour stripping. A name not listed falls through the switch
     * and does nothing beyond the click sound and metric already recorded.
     */
    private void handleAdminGUI(Player player, String itemName) {
        switch (itemName) {
            case "Close":
                player.closeInventory();
                break;
            case "View Player Homes":
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getMessageManager().getMessage("prefix") + "&ePlayer homes viewer coming soon!"));
                break;
            case "Plugin Settings":
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getMessageManager().getMessage("prefix") + "&eSettings GUI coming soon!"));
                break;
            case "Database Management":
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getMessageManager().getMessage("prefix") + "&eDatabase management coming soon!"));
                break;
            case "Backup Management":
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getMessageManager().getMessage("prefix") + "&eBackup management coming soon!"));
                break;
            case "Statistics":
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    plugin.getMessageManager().getMessage("prefix") + "&eStatistics coming soon!"));
                break;
            case "Reload Plugin":
                player.closeInventory();
                player.performCommand("mghomes reload");
                break;
        }
    }
    
    /**
     * Button names are matched by substring in the order Teleport, Delete, Rename, so a label such
     * as "Teleport Home" takes the first branch. Back needs an exact match and reopens the homes
     * menu at page 0.
     */
    private void handleManagementGUI(Player player, String itemName, InventoryClickEvent event) {
        // Extract home name from the GUI title
        String homeName = extractHomeName(event.getView().getTitle());
        
        if (itemName.contains("Teleport")) {
            player.closeInventory();
            player.performCommand("home " + homeName);
        } else if (itemName.contains("Delete")) {
            player.closeInventory();
            player.performCommand("delhome " + homeName + " confirm");
        } else if (itemName.contains("Rename")) {
            player.closeInventory();
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                plugin.getMessageManager().getMessage("prefix") + "&eRename feature coming soon!"));
        } else if (itemName.equals("Back")) {
            homeGUI.openHomesGUI(player, 0);
        }
    }
    
    /**
     * Returns the trimmed text after the first "Manage: " marker; +8 is the marker's length
     * including its space. For example, "Manage: base" yields "base", and a title without the
     * marker yields an empty string.
     */
    private String extractHomeName(String title) {
        String stripped = ChatColor.stripColor(title);
        if (stripped.contains("Manage: ")) {
            return stripped.substring(stripped.indexOf("Manage: ") + 8).trim();
        }
        return "";
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
    }
}
