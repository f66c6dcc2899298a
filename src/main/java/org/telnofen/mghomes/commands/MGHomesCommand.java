/*
 * Implements the /mghomes hub command, choosing a subcommand from the first argument, lowercased.
 * No argument, or an unknown one, falls back to the main info screen. help and version/ver print
 * static text. reload and admin check permissions before acting. info shows per-player details,
 * and the console gets the version screen instead. Every message is built from '&' color-coded
 * strings that are translated just before sending.
 */
package org.telnofen.mghomes.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.telnofen.mghomes.MGHomes;
import org.telnofen.mghomes.gui.HomeGUI;

public class MGHomesCommand implements CommandExecutor {
    
    private final MGHomes plugin;
    
    public MGHomesCommand(MGHomes plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players are recorded, since recording needs a UUID; console use leaves no metrics.
        if (sender instanceof Player) {
            plugin.getMetricsCollector().recordCommandUsage(command.getName(), ((Player) sender).getUniqueId());
        }
        
        if (args.length == 0) {
            showMainInfo(sender);
            return true;
        }
        
        String subCommand = args[0].toLowerCase();
        
        switch (subCommand) {
            case "help":
                showHelp(sender);
                break;
            case "version":
            // ver is an alias that falls through to the version case.
            case "ver":
                showVersion(sender);
                break;
            case "reload":
                // reload is guarded by mghomes.reload, not mghomes.admin, although the help screen
                // lists it under the admin section.
                if (!sender.hasPermission("mghomes.reload")) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                        plugin.getMessageManager().getMessage("no-permission")));
                    return true;
                }
                reloadPlugin(sender);
                // The reload is already done at this point; the effect needs a Player, so console
                // reloads get only the text reply.
                if (sender instanceof Player) {
                    plugin.getEffectManager().playAdminActionEffect((Player) sender);
                }
                break;
            case "admin":
                // The player check comes before the permission check, because the admin GUI must
                // open for a Player. A console sender gets the player-only message even though the
                // console usually holds every permission.
                if (!(sender instanceof Player)) {
                    sender.sendMessage(plugin.getMessageManager().getMessage("player-only"));
                    return true;
                }
                if (!sender.hasPermission("mghomes.admin")) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                        plugin.getMessageManager().getMessage("no-permission")));
                    return true;
                }
                new HomeGUI(plugin).openAdminGUI((Player) sender);
                break;
            case "info":
                showDetailedInfo(sender);
                break;
            default:
                // Unknown subcommands show the main screen instead of an error, and the method
                // always returns true.
                showMainInfo(sender);
                break;
        }
        
        return true;
    }
    
    private void showMainInfo(CommandSender sender) {
        // The empty lines before and after the block set it apart from surrounding chat.
        sender.sendMessage("");
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8&m▬▬▬▬▬▬▬▬▬▬&r &6&l◆ &e&lMGHomes Premium &6&l◆ &8&m▬▬▬▬▬▬▬▬▬▬"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &7Version: &e1.0.0 &8| &7Author: &eExampleDev"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &7Advanced Home Management System"));
        sender.sendMessage("");
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&6&l★ Quick Commands:"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &e/sethome <name> &8- &7Set a home"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &e/home <name> &8- &7Teleport to home"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &e/homes &8- &7List all homes"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &e/delhome <name> &8- &7Delete a home"));
        sender.sendMessage("");
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &7Type &e/mghomes help &7for more commands"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8&m▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬"));
        sender.sendMessage("");
    }
    
    private void showHelp(CommandSender sender) {
        sender.sendMessage("");
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8&m▬▬▬▬▬▬▬▬▬▬&r &6&lMGHomes Commands &8&m▬▬▬▬▬▬▬▬▬▬"));
        sender.sendMessage("");
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&6&l▶ Player Commands:"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &e/sethome <name> &8- &7Set a home location"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &e/home [name] &8- &7Teleport to a home"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &e/homes &8- &7List all your homes"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &e/delhome <name> &8- &7Delete a home"));
        sender.sendMessage("");
        
        // The admin section appears only for holders of mghomes.admin; everyone else sees just the
        // player commands.
        if (sender.hasPermission("mghomes.admin")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                "&c&l▶ Admin Commands:"));
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                "&8▸ &e/mghomes reload &8- &7Reload configuration"));
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                "&8▸ &e/mghomes version &8- &7Show plugin version"));
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                "&8▸ &e/mghomes info &8- &7Show detailed information"));
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
                "&8▸ &e/mghomes admin &8- &7Open the admin panel"));
            sender.sendMessage("");
        }
        
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8&m▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬"));
        sender.sendMessage("");
    }
    
    private void showVersion(CommandSender sender) {
        sender.sendMessage("");
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8&m▬▬▬▬▬▬▬▬▬▬&r &6&lPlugin Information &8&m▬▬▬▬▬▬▬▬▬▬"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &7Plugin: &e&lMGHomes Premium"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &7Version: &a&l1.0.0"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &7Author: &e&lExampleDev"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &7API: &bPaper 1.21+"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &7Status: &a&l✔ Running"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8&m▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬"));
        sender.sendMessage("");
    }
    
    private void showDetailedInfo(CommandSender sender) {
        // Console and other non-player senders have no homes or rank, so they get the version
        // screen instead.
        if (!(sender instanceof Player)) {
            showVersion(sender);
            return;
        }
        
        Player player = (Player) sender;
        int homeCount = plugin.getHomeManager().getHomeCount(player);
        int maxHomes = getMaxHomesForPlayer(player);
        
        sender.sendMessage("");
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8&m▬▬▬▬▬▬▬▬▬▬&r &6&lYour Information &8&m▬▬▬▬▬▬▬▬▬▬"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &7Player: &e" + player.getName()));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &7Homes: &a" + homeCount + "&7/&a" + (maxHomes == 0 ? "∞" : maxHomes)));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &7Rank: &b" + getPlayerRank(player)));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8▸ &7Teleport Delay: &e" + plugin.getConfigManager().getTeleportDelay() + "s"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&8&m▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬"));
        sender.sendMessage("");
    }
    
    private void reloadPlugin(CommandSender sender) {
        // The success text is sent after this call returns without checking any result, so it
        // appears whenever no exception escapes.
        plugin.reloadPlugin();
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
            "&a&l✔ &aMGHomes configuration reloaded successfully!"));
    }
    
    /**
     * Uses the same tier order as getPlayerRank, so the displayed rank and the displayed limit
     * always come from the same tier.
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
    
    /**
     * Returns a color-coded label that the caller translates. The tier order must stay in step
     * with getMaxHomesForPlayer.
     */
    private String getPlayerRank(Player player) {
        if (player.hasPermission("mghomes.admin")) {
            return "&c&lAdmin";
        } else if (player.hasPermission("mghomes.staff")) {
            return "&9&lStaff";
        } else if (player.hasPermission("mghomes.premium")) {
            return "&6&lPremium";
        } else if (player.hasPermission("mghomes.vip")) {
            return "&a&lVIP";
        } else {
            return "&7Default";
        }
    }
}
