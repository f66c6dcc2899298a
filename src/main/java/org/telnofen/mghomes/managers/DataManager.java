/*
 * Keeps every player's homes in homes.yml in the plugin's data folder, as a tree keyed by player
 * UUID and then home name, storing the world name and x, y and z. The file is read once at
 * construction, and each setHome or deleteHome writes the whole tree back at once through save.
 * Edits made to the file while the server runs are therefore not seen, and the next save
 * overwrites them.
 */
package org.telnofen.mghomes.managers;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.telnofen.mghomes.MGHomes;

public class DataManager {
    
    private final MGHomes plugin;
    private final File dataFile;
    private final FileConfiguration data;
    
    public DataManager(MGHomes plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "homes.yml");
        this.data = YamlConfiguration.loadConfiguration(dataFile);
    }
    
    public void setHome(UUID playerUUID, String homeName, Location location) {
        // The home name becomes a path segment, so a name containing a dot would nest one level
        // deeper.
        String path = playerUUID + "." + homeName;
        data.set(path + ".world", location.getWorld().getName());
        data.set(path + ".x", location.getX());
        data.set(path + ".y", location.getY());
        data.set(path + ".z", location.getZ());
        save();
    }
    
    public void deleteHome(UUID playerUUID, String homeName) {
        // Setting null removes the home. The player's UUID section stays behind, empty, and
        // getPlayerHomes then returns no names for that player.
        data.set(playerUUID + "." + homeName, null);
        save();
    }
    
    public boolean hasHome(UUID playerUUID, String homeName) {
        return data.contains(playerUUID + "." + homeName);
    }
    
    public int getHomeCount(UUID playerUUID) {
        return getPlayerHomes(playerUUID).size();
    }
    
    public Set<String> getPlayerHomes(UUID playerUUID) {
        ConfigurationSection section = data.getConfigurationSection(playerUUID.toString());
        // With false, only the first level below the UUID is listed, which is the home names. A
        // player with no section gets an empty set.
        return section == null ? new LinkedHashSet<>() : section.getKeys(false);
    }
    
    public Location getHomeLocation(UUID playerUUID, String homeName) {
        String path = playerUUID + "." + homeName;
        if (!data.contains(path)) return null;
        
        // Bukkit.getWorld gives null for a world that is not loaded, so the returned Location can
        // carry a null world. Absent coordinates read as 0.
        return new Location(Bukkit.getWorld(data.getString(path + ".world")),
            data.getDouble(path + ".x"), data.getDouble(path + ".y"), data.getDouble(path + ".z"));
    }
    
    /**
     * A failed write is only logged. The change stays in memory, so memory and file differ until a
     * later save succeeds.
     */
    private void save() {
        try {
            data.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save homes.yml: " + e.getMessage());
        }
    }
}
