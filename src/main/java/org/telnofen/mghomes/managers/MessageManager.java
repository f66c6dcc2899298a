/*
 * Turns message keys into chat text. It looks each key up in the messages configuration held by
 * ConfigManager on every call, so a reload takes effect at once. It then replaces {name}
 * placeholders and translates '&' colour codes. sendMessage puts the "prefix" message in front,
 * and the two create methods build the placeholder maps the callers pass in.
 */
package org.telnofen.mghomes.managers;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.telnofen.mghomes.MGHomes;

public class MessageManager {
    
    private final MGHomes plugin;
    
    public MessageManager(MGHomes plugin) {
        this.plugin = plugin;
    }
    
    public String getMessage(String key) {
        return getMessage(key, new HashMap<>());
    }
    
    public String getMessage(String key, Map<String, String> placeholders) {
        // A key absent from messages.yml gives a red "Missing message:" text naming the key, so a
        // missing key still yields text rather than null.
        String message = plugin.getConfigManager().getMessages().getString(key, "&cMissing message: " + key);
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            // Every literal occurrence is replaced, for example {home} -> base turns "Home {home}
            // set" into "Home base set". HashMap order is unspecified, so a value that itself
            // contains a placeholder may or may not be replaced.
            message = message.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }
    
    public void sendMessage(Player player, String key) {
        sendMessage(player, key, new HashMap<>());
    }
    
    public void sendMessage(Player player, String key, Map<String, String> placeholders) {
        // The prefix and the message are looked up and coloured separately, then joined.
        player.sendMessage(getMessage("prefix") + getMessage(key, placeholders));
    }
    
    public Map<String, String> createPlayerPlaceholders(Player player, String homeName) {
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("player", player.getName());
        placeholders.put("home", homeName);
        return placeholders;
    }
    
    public Map<String, String> createCountPlaceholders(int count, int max) {
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("count", String.valueOf(count));
        // A max of 0 means no limit and is shown as ∞, as in "Homes: 0/∞" for an op in
        // CommandsTest; count 1 and max 3 give "1" and "3".
        placeholders.put("max", max == 0 ? "∞" : String.valueOf(max));
        return placeholders;
    }
}
