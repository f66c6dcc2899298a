/*
 * Deletes one of the player's homes in two steps: /delhome name only sends a confirmation prompt,
 * and /delhome name confirm removes it. Checks run in a fixed order: player sender, usage
 * recording, permission, argument count, then home existence. Each failed check sends a message
 * and returns true, so Bukkit never prints its own usage text.
 */
package org.telnofen.mghomes.commands;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.telnofen.mghomes.MGHomes;
import org.telnofen.mghomes.managers.MessageManager;

public class DelHomeCommand implements CommandExecutor {
    
    private final MGHomes plugin;
    private final MessageManager messageManager;
    
    public DelHomeCommand(MGHomes plugin) {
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
        // Usage is recorded before the permission check, so denied attempts are counted too.
        plugin.getMetricsCollector().recordCommandUsage(command.getName(), player.getUniqueId());
        
        if (!player.hasPermission("mghomes.delhome")) {
            messageManager.sendMessage(player, "no-permission");
            return true;
        }
        
        if (args.length < 1) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                messageManager.getMessage("prefix") + "&c&l✖ &cUsage: &e/delhome <name>"));
            return true;
        }
        
        // The name is lowercased, so "Base" and "base" name the same home, matching how /sethome
        // lowercases names before storing.
        String homeName = args[0].toLowerCase();
        
        // Check if home exists
        if (!plugin.getHomeManager().hasHome(player, homeName)) {
            // Existence is checked before the confirm token is read, so an unknown name gets
            // not-found on both the prompt step and the confirm step.
            Map<String, String> placeholders = messageManager.createPlayerPlaceholders(player, homeName);
            messageManager.sendMessage(player, "homes.delete.not-found", placeholders);
            return true;
        }
        
        // Check if player confirmed deletion
        if (args.length > 1 && args[1].equalsIgnoreCase("confirm")) {
            // Delete the home
            plugin.getHomeManager().deleteHome(player, homeName);
            // Effects play at the player's current position, not at the deleted home's location.
            plugin.getEffectManager().playDeleteHomeEffects(player, player.getLocation());
            plugin.getMetricsCollector().recordHomeDeletion(player.getUniqueId());
            
            Map<String, String> placeholders = messageManager.createPlayerPlaceholders(player, homeName);
            messageManager.sendMessage(player, "homes.delete.success", placeholders);
        } else {
            // Send confirmation message
            Map<String, String> placeholders = messageManager.createPlayerPlaceholders(player, homeName);
            // Without a second argument, or with anything other than confirm (matched
            // case-insensitively), nothing is deleted and only the prompt is sent.
            messageManager.sendMessage(player, "homes.delete.confirm", placeholders);
        }
        
        return true;
    }
}
