/*
 * Handles /home, moving the player to a saved home either at once or after a configured delay.
 * With no arguments, it uses a home literally named "home" if one exists. Otherwise it opens the
 * homes GUI when that is enabled, or prints usage. With a name, it lowercases the name, checks
 * that the home exists, and passes the name to teleportToHome. That method asks the home manager
 * to teleport directly or to schedule the teleport.
 */
package org.telnofen.mghomes.commands;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.telnofen.mghomes.MGHomes;
import org.telnofen.mghomes.gui.HomeGUI;
import org.telnofen.mghomes.managers.MessageManager;

public class HomeCommand implements CommandExecutor {
    
    private final MGHomes plugin;
    private final MessageManager messageManager;
    
    public HomeCommand(MGHomes plugin) {
        this.plugin = plugin;
        this.messageManager = plugin.getMessageManager();
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(messageManager.getMessage("player-only"));
            return true;
        }
        
        Player player = (Player) sender;
        // Every player invocation is recorded, including ones the permission check below rejects.
        plugin.getMetricsCollector().recordCommandUsage(command.getName(), player.getUniqueId());
        
        if (!player.hasPermission("mghomes.home")) {
            messageManager.sendMessage(player, "no-permission");
            return true;
        }
        
        // If no arguments, try default home, otherwise show GUI notice or usage
        if (args.length == 0) {
            // "home" acts as the default destination for a bare /home; other saved homes are not
            // tried.
            if (plugin.getHomeManager().hasHome(player, "home")) {
                teleportToHome(player, "home");
            } else if (plugin.getConfigManager().isGUIEnabled()) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    messageManager.getMessage("prefix") + "&e&l✦ &eOpening homes GUI..."));
                // The GUI opens at page index 0, the first page.
                new HomeGUI(plugin).openHomesGUI(player, 0);
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                    messageManager.getMessage("prefix") + "&c&l✖ &cUsage: &e/home <name>"));
            }
            return true;
        }
        
        // Lowercased to match names stored by /sethome. Any arguments after the first are ignored.
        String homeName = args[0].toLowerCase();
        
        // Check if home exists
        if (!plugin.getHomeManager().hasHome(player, homeName)) {
            Map<String, String> placeholders = messageManager.createPlayerPlaceholders(player, homeName);
            messageManager.sendMessage(player, "homes.teleport.not-found", placeholders);
            return true;
        }
        
        // Teleport to home
        teleportToHome(player, homeName);
        
        return true;
    }
    
    private void teleportToHome(Player player, String homeName) {
        // A delay of 0 or less teleports at once. For example, a delay of 3 sends the teleporting
        // message with {delay}=3, starts countdown effects for 3, and schedules the move. In that
        // case this method returns before the player actually moves.
        int delay = plugin.getConfigManager().getTeleportDelay();
        
        if (delay > 0) {
            // Start countdown
            Map<String, String> placeholders = messageManager.createPlayerPlaceholders(player, homeName);
            placeholders.put("delay", String.valueOf(delay));
            messageManager.sendMessage(player, "homes.teleport.teleporting", placeholders);
            plugin.getEffectManager().playCountdownEffects(player, delay);
            
            // The home manager owns the pending teleport. This class keeps no state about it.
            plugin.getHomeManager().scheduleTeleport(player, homeName, delay);
        } else {
            // Instant teleport
            plugin.getHomeManager().teleportToHome(player, homeName);
        }
    }
}
