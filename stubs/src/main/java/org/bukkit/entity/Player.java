// Stand-in for the Paper server API (no registry here serves it): only the members that MGHomes calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    UUID getUniqueId();

    Location getLocation();

    double getHealth();

    boolean teleport(Location location);

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean performCommand(String command);
}
