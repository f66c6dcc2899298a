/*
 * Counts plugin activity in memory in two maps: server-wide daily counters keyed by event name,
 * and per-player PlayerMetrics objects created on first lookup. Each record method bumps a daily
 * counter through incrementStat and the matching counter on that player's PlayerMetrics. The
 * constructor schedules a repeating reset of the daily counters and an hourly asynchronous task
 * that only logs the tracked player count, so nothing is written to disk. getServerStats combines
 * these counters with live home counts from the home manager and uptime from the plugin's start
 * time.
 */
package org.telnofen.mghomes.metrics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.telnofen.mghomes.MGHomes;

/**
 * MetricsCollector for plugin metrics
 * Collects usage statistics and player behavior data
 * 
 */
public class MetricsCollector {
    
    private final MGHomes plugin;
    /**
     * Keys are built by string concatenation, so a command named home is stored as
     * "command_home_today"; getMostActiveCommand relies on the "command_" prefix.
     */
    private final Map<String, Integer> dailyStats = new ConcurrentHashMap<>();
    /**
     * Entries are never removed, so this grows with every distinct player recorded since load.
     */
    private final Map<UUID, PlayerMetrics> playerMetrics = new ConcurrentHashMap<>();
    
    /**
     * Creates a new metrics collector
     */
    public MetricsCollector(MGHomes plugin) {
        this.plugin = plugin;
        // Scheduling happens here, so the collector must be constructed while the plugin is
        // enabled, since Bukkit rejects tasks for a disabled plugin.
        startMetricsCollection();
    }
    
    /**
     * Starts the metrics collection tasks
     */
    private void startMetricsCollection() {
        // Reset daily stats every 24 hours
        new BukkitRunnable() {
            @Override
            public void run() {
                // The period is 24*60*60*20 = 1,728,000 ticks, which is 24 hours at 20 ticks per
                // second, so server lag stretches it; the zero delay makes the first reset run on
                // the first tick.
                resetDailyStats();
            }
        }.runTaskTimer(plugin, 0L, 24 * 60 * 60 * 20L); // Every 24 hours
        
        // Save metrics every hour
        new BukkitRunnable() {
            @Override
            public void run() {
                // The delay and period are both 72,000 ticks, so the first log line appears one
                // hour after construction rather than immediately.
                saveMetrics();
            }
        }.runTaskTimerAsynchronously(plugin, 60 * 60 * 20L, 60 * 60 * 20L); // Every hour
    }
    
    /**
     * Records a home creation event
     */
    public void recordHomeCreation(UUID playerUUID) {
        incrementStat("homes_created_today");
        getPlayerMetrics(playerUUID).incrementHomesCreated();
    }
    
    /**
     * Records a home deletion event
     */
    public void recordHomeDeletion(UUID playerUUID) {
        incrementStat("homes_deleted_today");
        getPlayerMetrics(playerUUID).incrementHomesDeleted();
    }
    
    /**
     * Records a teleportation event
     */
    public void recordTeleportation(UUID playerUUID) {
        incrementStat("teleports_today");
        getPlayerMetrics(playerUUID).incrementTeleports();
    }
    
    /**
     * Records a command usage
     */
    public void recordCommandUsage(String command, UUID playerUUID) {
        incrementStat("command_" + command + "_today");
        getPlayerMetrics(playerUUID).incrementCommandUsage(command);
    }
    
    /**
     * Records a GUI interaction
     */
    public void recordGUIInteraction(UUID playerUUID) {
        incrementStat("gui_interactions_today");
        getPlayerMetrics(playerUUID).incrementGUIInteractions();
    }
    
    /**
     * Records an error
     */
    public void recordError(String errorType) {
        incrementStat("errors_" + errorType + "_today");
    }
    
    /**
     * Gets all daily statistics
     */
    public Map<String, Integer> getDailyStats() {
        return new HashMap<>(dailyStats);
    }
    
    /**
     * Gets metrics for a specific player
     */
    public PlayerMetrics getPlayerMetrics(UUID playerUUID) {
        // computeIfAbsent creates the entry on first lookup, so merely reading a player's metrics
        // registers them and raises active_players.
        return playerMetrics.computeIfAbsent(playerUUID, k -> new PlayerMetrics());
    }
    
    /**
     * Gets all player metrics
     */
    public Map<UUID, PlayerMetrics> getAllPlayerMetrics() {
        return new HashMap<>(playerMetrics);
    }
    
    /**
     * Gets server statistics
     */
    public Map<String, Object> getServerStats() {
        Map<String, Object> stats = new HashMap<>();
        stats.put("online_players", Bukkit.getOnlinePlayers().size());
        stats.put("total_homes", getTotalHomes());
        stats.put("active_players", playerMetrics.size());
        stats.put("average_homes_per_player", getAverageHomesPerPlayer());
        stats.put("most_active_command", getMostActiveCommand());
        stats.put("uptime_hours", getUptimeHours());
        return stats;
    }
    
    /**
     * Increments a daily statistic
     */
    private void incrementStat(String statName) {
        // merge stores 1 for a new key and otherwise adds 1 to the existing value atomically
        // within the concurrent map.
        dailyStats.merge(statName, 1, Integer::sum);
    }
    
    /**
     * Resets daily statistics
     */
    private void resetDailyStats() {
        dailyStats.clear();
        plugin.getLogger().info("Daily statistics reset");
    }
    
    /**
     * Logs the current metrics state (async)
     */
    private void saveMetrics() {
        plugin.getLogger().info("Metrics saved - Active players: " + playerMetrics.size());
    }
    
    /**
     * Gets the total number of homes of online players
     */
    private int getTotalHomes() {
        // Only online players are summed, so homes of offline players are left out of total_homes.
        return Bukkit.getOnlinePlayers().stream()
            .mapToInt(player -> plugin.getHomeManager().getHomeCount(player))
            .sum();
    }
    
    /**
     * Gets the average number of homes per player
     */
    private double getAverageHomesPerPlayer() {
        // Returning early avoids dividing by zero.
        if (playerMetrics.isEmpty()) return 0.0;
        
        double totalHomes = playerMetrics.values().stream()
            .mapToInt(PlayerMetrics::getHomesCreated)
            .sum();
        
        // This averages homes created, not homes currently held, since deletions are ignored; two
        // players with 3 and 1 creations give 4 / 2 = 2.0.
        return totalHomes / playerMetrics.size();
    }
    
    /**
     * Gets the most active command
     */
    private String getMostActiveCommand() {
        // Only today's counters are considered because the map is cleared daily; a top key
        // "command_home_today" yields "home", and among tied counts the winner depends on map
        // iteration order.
        return dailyStats.entrySet().stream()
            .filter(entry -> entry.getKey().startsWith("command_"))
            .max(Map.Entry.comparingByValue())
            .map(entry -> entry.getKey().replace("command_", "").replace("_today", ""))
            .orElse("none");
    }
    
    /**
     * Gets server uptime in hours
     */
    private long getUptimeHours() {
        // Integer division truncates, so 5,400,000 ms since start reports 1 hour.
        return (System.currentTimeMillis() - plugin.getStartTime()) / (1000 * 60 * 60);
    }
    
    /**
     * Player-specific metrics class
     */
    public static class PlayerMetrics {
        private int homesCreated = 0;
        private int homesDeleted = 0;
        private int teleports = 0;
        private int guiInteractions = 0;
        private final Map<String, Integer> commandUsage = new HashMap<>();
        /**
         * Set when this object is created, which is the first time the player is looked up since
         * the plugin loaded.
         */
        private long firstSeen = System.currentTimeMillis();
        private long lastSeen = System.currentTimeMillis();
        
        public void incrementHomesCreated() {
            homesCreated++;
            updateLastSeen();
        }
        
        public void incrementHomesDeleted() {
            homesDeleted++;
            updateLastSeen();
        }
        
        public void incrementTeleports() {
            teleports++;
            updateLastSeen();
        }
        
        public void incrementGUIInteractions() {
            guiInteractions++;
            updateLastSeen();
        }
        
        public void incrementCommandUsage(String command) {
            commandUsage.merge(command, 1, Integer::sum);
            updateLastSeen();
        }
        
        /**
         * Every increment method calls this, so lastSeen tracks the latest recorded action, not
         * logins.
         */
        private void updateLastSeen() {
            lastSeen = System.currentTimeMillis();
        }
        
        // Getters
        public int getHomesCreated() { return homesCreated; }
        public int getHomesDeleted() { return homesDeleted; }
        public int getTeleports() { return teleports; }
        public int getGUIInteractions() { return guiInteractions; }
        /**
         * A copy is returned so callers cannot change the stored counts.
         */
        public Map<String, Integer> getCommandUsage() { return new HashMap<>(commandUsage); }
        public long getFirstSeen() { return firstSeen; }
        public long getLastSeen() { return lastSeen; }
        
        /**
         * Gets the most used command for this player
         */
        public String getMostUsedCommand() {
            // Returns "none" when no command has been recorded for this player.
            return commandUsage.entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey)
                .orElse("none");
        }
        
        /**
         * Gets total command usage
         */
        public int getTotalCommandUsage() {
            // Adds all per-command counts, so {home=3, sethome=2} gives 5.
            return commandUsage.values().stream()
                .mapToInt(Integer::intValue)
                .sum();
        }
    }
}
