/*
 * Lists the player's homes in chat, framed by a header and a footer. The header shows the current
 * count against a limit. The limit comes from the first matching permission tier, checked from
 * admin down to default. Each home's line is filled from the map that the home manager returns for
 * that name.
 */
package org.telnofen.mghomes.commands;

import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.telnofen.mghomes.MGHomes;
import org.telnofen.mghomes.managers.MessageManager;

public class HomesCommand implements CommandExecutor {
    
    private final MGHomes plugin;
    private final MessageManager messageManager;
    
    public HomesCommand(MGHomes plugin) {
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
        
        if (!player.hasPermission("mghomes.homes")) {
            messageManager.sendMessage(player, "no-permission");
            return true;
        }
        
        Set<String> homes = plugin.getHomeManager().getPlayerHomes(player);
        // The limit is looked up before the empty check, although it is only used in the header.
        int maxHomes = getMaxHomesForPlayer(player);
        
        // An empty set returns early, so a player with no homes gets the empty message and no
        // header or footer.
        if (homes.isEmpty()) {
            messageManager.sendMessage(player, "homes.list.empty");
            return true;
        }
        
        // Send header
        Map<String, String> headerPlaceholders = messageManager.createCountPlaceholders(homes.size(), maxHomes);
        // The header placeholders come from the home count and the tier limit; a limit of 0 is
        // passed through unchanged.
        player.sendMessage(messageManager.getMessage("homes.list.header", headerPlaceholders));
        
        // List each home
        for (String homeName : homes) {
            // A null info map skips that home silently, so fewer lines may be printed than the
            // count shown in the header.
            Map<String, String> homeInfo = plugin.getHomeManager().getHomeInfo(player, homeName);
            if (homeInfo != null) {
                player.sendMessage(messageManager.getMessage("homes.list.format", homeInfo));
            }
        }
        
        // Send footer
        player.sendMessage(messageManager.getMessage("homes.list.footer"));
        
        return true;
    }
    
    /**
     * The first matching permission wins, in the order admin, staff, premium, vip, default. A
     * player holding both vip and staff gets the staff limit. The same chain appears in
     * MGHomesCommand and SetHomeCommand, so a change to the tiers must be made in all three.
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
