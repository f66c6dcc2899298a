/*
 * Serves as the plugin's entry point. onEnable records the start time, loads the configuration,
 * builds the managers, binds five commands to their executors and registers the menu click
 * listener; onDisable cancels teleports that are still waiting. Managers, executors and the
 * listener all receive this instance and reach one another only through its getters, so each
 * getter returns null until onEnable has assigned its field. reloadPlugin re-reads only the
 * configuration.
 */
package org.telnofen.mghomes;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.telnofen.mghomes.commands.DelHomeCommand;
import org.telnofen.mghomes.commands.HomeCommand;
import org.telnofen.mghomes.commands.HomesCommand;
import org.telnofen.mghomes.commands.MGHomesCommand;
import org.telnofen.mghomes.commands.SetHomeCommand;
import org.telnofen.mghomes.effects.EffectManager;
import org.telnofen.mghomes.gui.GUIListener;
import org.telnofen.mghomes.managers.ConfigManager;
import org.telnofen.mghomes.managers.DataManager;
import org.telnofen.mghomes.managers.HomeManager;
import org.telnofen.mghomes.managers.MessageManager;
import org.telnofen.mghomes.metrics.MetricsCollector;

public class MGHomes extends JavaPlugin {
    
    /**
     * Wall-clock milliseconds taken at the very start of onEnable, returned unchanged by
     * getStartTime.
     */
    private long startTime;
    private ConfigManager configManager;
    private MessageManager messageManager;
    private DataManager dataManager;
    private HomeManager homeManager;
    private EffectManager effectManager;
    private MetricsCollector metricsCollector;
    
    @Override
    public void onEnable() {
        startTime = System.currentTimeMillis();
        
        // Load configuration and messages
        configManager = new ConfigManager(this);
        // The configuration is loaded before any executor is bound. MessageManager fetches every
        // text from the ConfigManager at call time, so the texts are present as soon as a command
        // can run.
        configManager.loadConfigs();
        messageManager = new MessageManager(this);
        
        // Managers
        dataManager = new DataManager(this);
        homeManager = new HomeManager(this);
        effectManager = new EffectManager(this);
        metricsCollector = new MetricsCollector(this);
        
        // Commands
        getCommand("sethome").setExecutor(new SetHomeCommand(this));
        getCommand("home").setExecutor(new HomeCommand(this));
        getCommand("homes").setExecutor(new HomesCommand(this));
        getCommand("delhome").setExecutor(new DelHomeCommand(this));
        getCommand("mghomes").setExecutor(new MGHomesCommand(this));
        
        // GUI listener
        Bukkit.getPluginManager().registerEvents(new GUIListener(this), this);
        
        getLogger().info("✓ MGHomes enabled");
    }
    
    @Override
    public void onDisable() {
        // Without this, a queued teleport could still fire after shutdown; CommandsTest checks
        // that none arrives once the server stops.
        homeManager.cancelAllTeleports();
    }
    
    public void reloadPlugin() {
        configManager.reloadConfigs();
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public MessageManager getMessageManager() {
        return messageManager;
    }
    
    public DataManager getDataManager() {
        return dataManager;
    }
    
    public HomeManager getHomeManager() {
        return homeManager;
    }
    
    public EffectManager getEffectManager() {
        return effectManager;
    }
    
    public MetricsCollector getMetricsCollector() {
        return metricsCollector;
    }
}
