/*
 * Handles /sethome, creating a named home at the player's current location or overwriting an
 * existing one. The name goes through these checks in order: exactly one argument, lowercasing,
 * length and character rules, the config blacklist, and the tier home limit. Replacing an existing
 * home is allowed even when the player is at the limit. Creation and update send different
 * messages, and only creations are counted in metrics.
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

public class SetHomeCommand implements CommandExecutor {
    
    private final MGHomes plugin;
    private final MessageManager messageManager;
    
    public SetHomeCommand(MGHomes plugin) {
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
        plugin.getMetricsCollector().recordCommandUsage(command.getName(), player.getUniqueId());
        
        if (!player.hasPermission("mghomes.sethome")) {
            messageManager.sendMessage(player, "no-permission");
            return true;
        }
        
        // Exactly one argument is required, so names with spaces are rejected here with the usage
        // line.
        if (args.length != 1) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                messageManager.getMessage("prefix") + "&c&l✖ &cUsage: &e/sethome <name>"));
            return true;
        }
        
        // Lowercasing happens before validation and the blacklist lookup, so both checks see the
        // lowercase form.
        String homeName = args[0].toLowerCase();
        
        // Check home name validity
        if (!isValidHomeName(homeName)) {
            messageManager.sendMessage(player, "homes.set.invalid-name");
            return true;
        }
        
        // Check blacklisted names
        if (isBlacklistedName(homeName)) {
            messageManager.sendMessage(player, "homes.set.blacklisted");
            return true;
        }
        
        // Check home limits
        int maxHomes = getMaxHomesForPlayer(player);
        int currentHomes = plugin.getHomeManager().getHomeCount(player);
        
        // A limit of 0 or less means no cap. With a limit of 3 and 3 saved homes, a new name is
        // refused, but an existing name passes through as an update.
        if (currentHomes >= maxHomes && maxHomes > 0) {
            // Check if updating existing home
            if (!plugin.getHomeManager().hasHome(player, homeName)) {
                Map<String, String> placeholders = messageManager.createCountPlaceholders(currentHomes, maxHomes);
                messageManager.sendMessage(player, "homes.set.limit-reached", placeholders);
                return true;
            }
        }
        
        // Create/update home
        boolean isUpdate = plugin.getHomeManager().hasHome(player, homeName);
        // The home is saved at the player's location when the command runs; the effects below use
        // a fresh read of the same location.
        plugin.getHomeManager().setHome(player, homeName, player.getLocation());
        plugin.getEffectManager().playSetHomeEffects(player, player.getLocation());
        
        Map<String, String> placeholders = messageManager.createPlayerPlaceholders(player, homeName);
        
        if (isUpdate) {
            messageManager.sendMessage(player, "homes.set.updated", placeholders);
        } else {
            messageManager.sendMessage(player, "homes.set.success", placeholders);
            // Only new homes are counted, so overwriting an existing home does not change the
            // creation metric.
            plugin.getMetricsCollector().recordHomeCreation(player.getUniqueId());
        }
        
        return true;
    }
    
    private boolean isValidHomeName(String name) {
        // Names must be 2 to 16 characters long. For example, "a" fails on length, and "my.home"
        // fails on the dot in the loop below.
        if (name.length() < 2 || name.length() > 16) {
            return false;
        }
        
        String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-";
        // Each character must be an ASCII letter, a digit, '_' or '-'. The first character outside
        // that set rejects the name.
        for (char c : name.toCharArray()) {
            if (allowedChars.indexOf(c) == -1) {
                return false;
            }
        }
        
        return true;
    }
    
    private boolean isBlacklistedName(String name) {
        // The list is read from the live config on every call, so a reload takes effect without
        // rebuilding this command. The match is exact and case-sensitive against the already
        // lowercased name.
        return plugin.getConfigManager().getConfig().getStringList("homes.name.blacklisted-names")
                .contains(name);
    }
    
    /**
     * The first matching tier wins, from admin down to default. The same chain is used by /homes
     * and /mghomes info, so the limit shown there is the limit enforced here.
     */
    private int getMaxHomesForPlayer(Player player) {
        if (player.hasPermission("mghomes.admin")) {
            return plugin.getConfigManager().getMaxHomes("admin");
        } else if (player.hasPermission("mghomes.staff")) {
            return plugin.getConfigManager().getMaxHomes("staff");
        } else if (player.hasPermission("mghomes.premium")) {
            return plugin.getConfigManager().getMaxHomes("premium");
        } else if (player.hasPermission("mghomes.vip")) {
            return plugin.getConfigManager().getMaxHomes("vip");
        } else {
            return plugin.getConfigManager().getMaxHomes("default");
        }
    }
}
