/*
 * Plays particle and sound feedback for home actions: teleports, setting and deleting homes,
 * countdown ticks, cancellations, GUI clicks and admin actions. Each public method pairs particle
 * shapes with sounds sent through player.playSound, which only that player hears, while the
 * particles are spawned into the world. Rings and explosions spawn all at once. Spirals, helixes
 * and ambient home effects are repeating BukkitRunnables registered to the held plugin. These keep
 * running after the calling method returns and cancel themselves once their counter passes its
 * limit.
 */
package org.telnofen.mghomes.effects;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.telnofen.mghomes.MGHomes;

public class EffectManager {
    
    private final MGHomes plugin;
    
    public EffectManager(MGHomes plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Departure effects start at once, and the arrival effects run one tick later through
     * runTaskLater with 1L. Both halves use the locations passed in, not the player's position
     * when they run.
     */
    public void playTeleportEffects(Player player, Location from, Location to) {
        playPreTeleportEffects(player, from);
        
        // Delayed post-teleport effects
        new BukkitRunnable() {
            @Override
            public void run() {
                playPostTeleportEffects(player, to);
            }
        }.runTaskLater(plugin, 1L);
    }
    
    public void playSetHomeEffects(Player player, Location location) {
        spawnParticleSpiral(location, Particle.HAPPY_VILLAGER, 20);
        player.playSound(location, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.2f);
        player.playSound(location, Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0f, 1.5f);
    }
    
    public void playDeleteHomeEffects(Player player, Location location) {
        spawnParticleExplosion(location, Particle.LARGE_SMOKE, 15);
        player.playSound(location, Sound.ENTITY_ITEM_BREAK, 1.0f, 0.8f);
        player.playSound(location, Sound.BLOCK_ANVIL_LAND, 0.5f, 1.0f);
    }
    
    public void playCountdownEffects(Player player, int secondsLeft) {
        Location location = player.getLocation();
        
        // The last three seconds, and zero or negative values, get a denser red dust ring and a
        // high snare. Earlier seconds, such as 5, get a sparser end-rod ring and a quieter hi-hat.
        if (secondsLeft <= 3) {
            spawnParticleRing(location, Particle.DUST, 8);
            player.playSound(location, Sound.BLOCK_NOTE_BLOCK_SNARE, 1.0f, 2.0f);
        } else {
            spawnParticleRing(location, Particle.END_ROD, 5);
            player.playSound(location, Sound.BLOCK_NOTE_BLOCK_HAT, 0.7f, 1.0f);
        }
    }
    
    public void playCancellationEffects(Player player) {
        Location location = player.getLocation();
        spawnParticleExplosion(location, Particle.DUST, 10);
        player.playSound(location, Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
        player.playSound(location, Sound.BLOCK_NOTE_BLOCK_BASS, 1.0f, 0.5f);
    }
    
    public void playGUIClickEffect(Player player) {
        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5f, 1.0f);
    }
    
    public void playAdminActionEffect(Player player) {
        Location location = player.getLocation();
        spawnParticleSpiral(location, Particle.ENCHANT, 30);
        player.playSound(location, Sound.ENTITY_ENDER_DRAGON_SHOOT, 0.3f, 2.0f);
    }
    
    private void playPreTeleportEffects(Player player, Location location) {
        spawnParticleHelix(location, Particle.PORTAL, 25);
        player.playSound(location, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 0.8f);
        player.playSound(location, Sound.BLOCK_BEACON_ACTIVATE, 0.5f, 2.0f);
    }
    
    private void playPostTeleportEffects(Player player, Location location) {
        spawnParticleExplosion(location, Particle.END_ROD, 20);
        spawnParticleRing(location, Particle.FIREWORK, 12);
        player.playSound(location, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.2f);
        player.playSound(location, Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 2.0f);
    }
    
    /**
     * Spawns one particle per tick on a 1.5-block radius, rising 0.1 blocks and turning 0.5
     * radians each step. Because the stop test is step > count, count + 1 particles appear. For
     * example, count 20 runs steps 0 to 20 and ends 2.0 blocks up after 10 radians, about 1.6
     * turns.
     */
    private void spawnParticleSpiral(Location center, Particle particle, int count) {
        new BukkitRunnable() {
            int step = 0;
            
            @Override
            public void run() {
                if (step > count) {
                    cancel();
                    return;
                }
                
                double radius = 1.5;
                double y = step * 0.1;
                double angle = step * 0.5;
                
                double x = center.getX() + radius * Math.cos(angle);
                double z = center.getZ() + radius * Math.sin(angle);
                
                Location particleLocation = new Location(center.getWorld(), x, center.getY() + y, z);
                center.getWorld().spawnParticle(particle, particleLocation, 1);
                
                step++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
    
    /**
     * Two opposite strands, offset by π radians at radii 1.0 and 1.5, climb 0.05 blocks and 0.3
     * radians per tick. Count 25 gives 26 steps and 52 particles, finishing 1.25 blocks above
     * center.
     */
    private void spawnParticleHelix(Location center, Particle particle, int count) {
        new BukkitRunnable() {
            int step = 0;
            
            @Override
            public void run() {
                if (step > count) {
                    cancel();
                    return;
                }
                
                for (int i = 0; i < 2; i++) {
                    double radius = 1.0 + (i * 0.5);
                    double y = step * 0.05;
                    double angle = step * 0.3 + (i * Math.PI);
                    
                    double x = center.getX() + radius * Math.cos(angle);
                    double z = center.getZ() + radius * Math.sin(angle);
                    
                    Location particleLocation = new Location(center.getWorld(), x, center.getY() + y, z);
                    center.getWorld().spawnParticle(particle, particleLocation, 1);
                }
                
                step++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
    
    /**
     * Places count particles evenly around a 1.5-block circle one block above center, all in the
     * same tick. For example, count 8 spaces them π/4 radians (45°) apart. A count of zero skips
     * the loop, so the division by count never runs.
     */
    private void spawnParticleRing(Location center, Particle particle, int count) {
        double radius = 1.5;
        
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / count;
            double x = center.getX() + radius * Math.cos(angle);
            double z = center.getZ() + radius * Math.sin(angle);
            
            Location particleLocation = new Location(center.getWorld(), x, center.getY() + 1, z);
            center.getWorld().spawnParticle(particle, particleLocation, 1, dustOptions(particle));
        }
    }
    
    /**
     * Scatters count particles at random in a box reaching one block either side of center on x
     * and z, and from center height up to two blocks above. Cloning center keeps add from shifting
     * the caller's Location.
     */
    private void spawnParticleExplosion(Location center, Particle particle, int count) {
        for (int i = 0; i < count; i++) {
            double offsetX = (Math.random() - 0.5) * 2;
            double offsetY = Math.random() * 2;
            double offsetZ = (Math.random() - 0.5) * 2;
            
            Location particleLocation = center.clone().add(offsetX, offsetY, offsetZ);
            center.getWorld().spawnParticle(particle, particleLocation, 1, dustOptions(particle));
        }
    }
    
    // Particle.DUST needs its colour and size; other particles take no data
    private Particle.DustOptions dustOptions(Particle particle) {
        return particle == Particle.DUST ? new Particle.DustOptions(Color.RED, 1.0f) : null;
    }
    
    // Ambient effects for homes
    public void createAmbientHomeEffects(Location location) {
        // Each call starts an independent task that nothing tracks or stops early. Cycles fire at
        // ticks 0, 20, …, 200, so 33 enchant particles appear over about ten seconds, within 2
        // blocks on x and z and up to 3 blocks above.
        new BukkitRunnable() {
            int cycles = 0;
            
            @Override
            public void run() {
                if (cycles > 10) { // Run for 11 cycles (0 through 10)
                    cancel();
                    return;
                }
                
                // Random ambient particles around home location
                for (int i = 0; i < 3; i++) {
                    double offsetX = (Math.random() - 0.5) * 4;
                    double offsetY = Math.random() * 3;
                    double offsetZ = (Math.random() - 0.5) * 4;
                    
                    Location particleLocation = location.clone().add(offsetX, offsetY, offsetZ);
                    location.getWorld().spawnParticle(Particle.ENCHANT, particleLocation, 1);
                }
                
                cycles++;
            }
        }.runTaskTimer(plugin, 0L, 20L); // Every second
    }
}
