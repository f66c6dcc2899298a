// Stand-in for the Paper server: a player played from the console, whose messages, sounds and screens it prints.
package org.bukkit.standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uniqueId;
    final Set<String> permissions = new HashSet<>();
    boolean op;
    double health = 20;
    Location location;
    private StandInInventory openInventory;
    private final StandInInventory inventory = new StandInInventory(36, "Inventory");

    StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void sendMessage(String message) {
        // Prints the text with colour codes stripped instead of sending it to a client.
        server.print("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission) || server.hasDefaultPermission(permission, op);
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatch(this, command);
    }

    @Override
    public boolean teleport(Location target) {
        location = target.clone();
        server.print("* " + name + " is at " + StandInServer.describe(location));
        return true;
    }

    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        // Prints only the sound's name; the place, volume and pitch are ignored.
        server.print("[" + name + "] sound " + sound);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        openInventory = (StandInInventory) inventory;
        server.print("[" + name + "] opens " + ChatColor.stripColor(openInventory.getTitle()));
        for (int slot = 0; slot < openInventory.getSize(); slot++) {
            ItemStack item = openInventory.getItem(slot);
            // Lists only slots whose item has meta, so plain items are left out of the printout.
            if (item != null && item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                StringBuilder line = new StringBuilder("[" + name + "]   " + slot + ": " + meta.getDisplayName());
                meta.getLore().forEach(lore -> line.append(" | ").append(lore));
                server.print(ChatColor.stripColor(line.toString()));
            }
        }
        return openInventory;
    }

    @Override
    public void closeInventory() {
        if (openInventory != null) {
            server.print("[" + name + "] closes " + ChatColor.stripColor(openInventory.getTitle()));
            openInventory = null;
            server.callEvent(new InventoryCloseEvent());
        }
    }

    /** A raw slot: the open inventory's slots, then the player's own inventory below them. */
    void click(int slot, boolean shift) {
        if (openInventory == null) {
            server.print("* " + name + " has no inventory open");
        } else if (slot < openInventory.getSize()) {
            server.callEvent(new InventoryClickEvent(this, openInventory, openInventory, slot, shift));
        } else {
            server.callEvent(new InventoryClickEvent(this, openInventory, inventory, slot - openInventory.getSize(), shift));
        }
    }

    /** Puts paper named so in a slot of the player's own inventory. */
    void giveNamedItem(int slot, String displayName) {
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(displayName);
        item.setItemMeta(meta);
        inventory.setItem(slot, item);
    }
}
