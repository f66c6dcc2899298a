/*
 * Manages per-player homes by passing storage calls to the plugin's data manager, keyed by player
 * UUID, and runs immediate or delayed teleports. A delayed teleport is a Bukkit scheduler task
 * whose id is kept in teleportTasks, at most one per player. scheduleTeleport replaces any pending
 * one, and the task removes its own entry whether it teleports or is cancelled by movement or
 * damage. A completed teleport also triggers effects, ambient particles, a metrics record and a
 * success message.
 */
package org.telnofen.mghomes.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.telnofen.mghomes.MGHomes;

public class HomeManager {
    
    private final MGHomes plugin;
    /**
     * Maps each player's UUID to the scheduler id of their pending delayed teleport, so it can be
     * cancelled by id.
     */
    private final Map<UUID, Integer> teleportTasks = new ConcurrentHashMap<>();
    
    public HomeManager(MGHomes plugin) {
        this.plugin = plugin;
    }
    
    public void setHome(Player player, String homeName, Location location) {
        plugin.getDataManager().setHome(player.getUniqueId(), homeName, location);
    }
    
    public void deleteHome(Player player, String homeName) {
        plugin.getDataManager().deleteHome(player.getUniqueId(), homeName);
    }
    
    public boolean hasHome(Player player, String homeName) {
        return plugin.getDataManager().hasHome(player.getUniqueId(), homeName);
    }
    
    public int getHomeCount(Player player) {
        return plugin.getDataManager().getHomeCount(player.getUniqueId());
    }
    
    public Set<String> getPlayerHomes(Player player) {
        return plugin.getDataManager().getPlayerHomes(player.getUniqueId());
    }
    
    /**
     * Returns null when no home has that name. Coordinates are floored block values as strings, so
     * x 10.7 gives "10" and -0.3 gives "-1".
     */
    public Map<String, String> getHomeInfo(Player player, String homeName) {
        Location location = plugin.getDataManager().getHomeLocation(player.getUniqueId(), homeName);
        if (location == null) return null;
        
        Map<String, String> info = new HashMap<>();
        info.put("home", homeName);
        info.put("world", location.getWorld().getName());
        info.put("x", String.valueOf(location.getBlockX()));
        info.put("y", String.valueOf(location.getBlockY()));
        info.put("z", String.valueOf(location.getBlockZ()));
        return info;
    }
    
    /**
     * Does nothing when the home is missing. from is captured before the teleport so departure
     * effects play where the player stood.
     */
    public void teleportToHome(Player player, String homeName) {
        Location location = plugin.getDataManager().getHomeLocation(player.getUniqueId(), homeName);
        if (location != null) {
            Location from = player.getLocation();
            player.teleport(location);
            plugin.getEffectManager().playTeleportEffects(player, from, location);
            plugin.getEffectManager().createAmbientHomeEffects(location);
            plugin.getMetricsCollector().recordTeleportation(player.getUniqueId());
            Map<String, String> placeholders = plugin.getMessageManager().createPlayerPlaceholders(player, homeName);
            plugin.getMessageManager().sendMessage(player, "homes.teleport.success", placeholders);
        }
    }
    
    /**
     * Captures position and health now and checks them once, after delay × 20 ticks (for example,
     * 3 seconds gives 60 ticks). Moving more than 1 block or changing world cancels when
     * cancel-on-move is set. Any health below the start value cancels when cancel-on-damage is
     * set. Both flags are read when the task runs. Movement that ends within 1 block, or damage
     * healed back before then, passes.
     */
    public void scheduleTeleport(Player player, String homeName, int delay) {
        // Clearing any pending task first keeps at most one delayed teleport per player.
        cancelTeleport(player);
        
        Location startLocation = player.getLocation().clone();
        double startHealth = player.getHealth();
        
        // The world comparison comes before distance, and || short-circuits it, because
        // Location.distance throws for locations in different worlds.
        int taskId = Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Check if player moved or changed world (if cancel-on-move is enabled)
            if (plugin.getConfigManager().isCancelOnMove() && 
                (startLocation.getWorld() != player.getLocation().getWorld() ||
                startLocation.distance(player.getLocation()) > 1.0)) {
                plugin.getMessageManager().sendMessage(player, "homes.teleport.cancelled-move");
                plugin.getEffectManager().playCancellationEffects(player);
                teleportTasks.remove(player.getUniqueId());
                return;
            }
            
            // Check if player took damage (if cancel-on-damage is enabled)
            if (plugin.getConfigManager().isCancelOnDamage() && 
                player.getHealth() < startHealth) {
                plugin.getMessageManager().sendMessage(player, "homes.teleport.cancelled-damage");
                plugin.getEffectManager().playCancellationEffects(player);
                teleportTasks.remove(player.getUniqueId());
                return;
            }
            
            teleportToHome(player, homeName);
            teleportTasks.remove(player.getUniqueId());
        }, delay * 20L).getTaskId();
        
        // The task runs on a later tick at the earliest, so this put always happens before the
        // task's own remove.
        teleportTasks.put(player.getUniqueId(), taskId);
    }
    
    public void cancelTeleport(Player player) {
        Integer taskId = teleportTasks.get(player.getUniqueId());
        if (taskId != null) {
            Bukkit.getScheduler().cancelTask(taskId);
            teleportTasks.remove(player.getUniqueId());
        }
    }
    
    public void cancelAllTeleports() {
        // Cancels every stored task, then clears the map so no stale ids remain.
        for (Integer taskId : teleportTasks.values()) {
            Bukkit.getScheduler().cancelTask(taskId);
        }
        teleportTasks.clear();
    }
}
