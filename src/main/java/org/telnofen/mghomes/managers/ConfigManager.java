/*
 * Loads and holds the plugin's two YAML configurations, the main config and messages.yml, and
 * offers typed getters with built-in defaults. loadConfigs must run before any getter, because
 * config and messages stay null until then. reloadConfigs re-reads both files from disk and
 * replaces the held references.
 */
package org.telnofen.mghomes.managers;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.telnofen.mghomes.MGHomes;

public class ConfigManager {
    
    private final MGHomes plugin;
    private FileConfiguration config;
    private FileConfiguration messages;
    
    public ConfigManager(MGHomes plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Default files are written before loading so a first start finds them. saveDefaultConfig and
     * the existence check in saveDefaultMessages both leave existing files untouched.
     */
    public void loadConfigs() {
        // Load main config
        plugin.saveDefaultConfig();
        
        // Load messages
        saveDefaultMessages();
        
        // Reference the config
        this.config = plugin.getConfig();
        this.messages = loadMessagesConfig();
        
        plugin.getLogger().info("✓ Configuration files loaded successfully");
    }
    
    /**
     * Writes no default files, unlike loadConfigs; it only re-reads what is on disk.
     */
    public void reloadConfigs() {
        plugin.reloadConfig();
        this.config = plugin.getConfig();
        this.messages = loadMessagesConfig();
    }
    
    private void saveDefaultMessages() {
        File messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            plugin.saveResource("messages.yml", false);
        }
    }
    
    private FileConfiguration loadMessagesConfig() {
        File messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        return YamlConfiguration.loadConfiguration(messagesFile);
    }
    
    public FileConfiguration getConfig() {
        return config;
    }
    
    public FileConfiguration getMessages() {
        return messages;
    }
    
    // Convenience methods for common config values
    public int getMaxHomes(String permission) {
        // The permission string becomes the last key segment, so "vip" reads homes.max-homes.vip.
        // A missing key yields 3.
        return config.getInt("homes.max-homes." + permission, 3);
    }
    
    public int getTeleportDelay() {
        return config.getInt("homes.teleport.delay", 3);
    }
    
    public boolean isCancelOnMove() {
        return config.getBoolean("homes.teleport.cancel-on-move", true);
    }
    
    public boolean isCancelOnDamage() {
        return config.getBoolean("homes.teleport.cancel-on-damage", true);
    }
    
    public boolean isEconomyEnabled() {
        return config.getBoolean("economy.enabled", false);
    }
    
    public double getSetHomeCost() {
        return config.getDouble("economy.costs.set-home", 100.0);
    }
    
    public double getTeleportCost() {
        return config.getDouble("economy.costs.teleport-home", 50.0);
    }
    
    public boolean areCooldownsEnabled() {
        return config.getBoolean("features.cooldowns.enabled", true);
    }
    
    public int getSetHomeCooldown() {
        return config.getInt("features.cooldowns.sethome", 5);
    }
    
    public int getHomeCooldown() {
        return config.getInt("features.cooldowns.home", 3);
    }
    
    public boolean isGUIEnabled() {
        return config.getBoolean("gui.enabled", true);
    }
    
    public String getGUITitle() {
        // The default keeps its & colour codes untranslated.
        return config.getString("gui.title", "&6&l◆ &e&lMGHomes &6&l◆");
    }
    
    public int getGUISize() {
        return config.getInt("gui.size", 54);
    }
}
