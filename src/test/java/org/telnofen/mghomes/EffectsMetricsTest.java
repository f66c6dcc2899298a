/*
 * Checks the side effects that the tests read from printed output. Each sound shows as a "sound
 * NAME" line, and MetricsCollector keeps daily counters that are logged every hour and cleared
 * every day.
 */
package org.telnofen.mghomes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.telnofen.mghomes.metrics.MetricsCollector;

class EffectsMetricsTest extends StandInTest {
    
    @Test
    void effectsPlayAtEachEvent() {
        String out = run("Steve /sethome", "Steve /sethome base");
        // Colour codes must be fully translated, leaving no '&' in the output.
        assertTrue(out.contains("✖ Usage: /sethome <name>") && !out.contains("&"));
        // The two sounds must appear on consecutive lines in this order.
        assertTrue(out.contains("sound ENTITY_EXPERIENCE_ORB_PICKUP\n[Steve] sound BLOCK_NOTE_BLOCK_CHIME"));
        out = run("Steve move 30 64 0", "Steve /home base", "wait 4");
        assertTrue(out.contains("sound BLOCK_NOTE_BLOCK_SNARE") && out.contains("sound ENTITY_PLAYER_LEVELUP"));
        out = run("Steve /home base", "Steve damage 2", "wait 4");
        assertTrue(out.contains("cancelled: you took damage") && out.contains("sound ENTITY_VILLAGER_NO"));
        assertTrue(run("Steve /delhome base confirm").contains("sound ENTITY_ITEM_BREAK"));
        // Slot 53 is the close item of the 54-slot list menu.
        assertTrue(run("Steve /home", "Steve click 53").contains("sound UI_BUTTON_CLICK"));
        assertTrue(run("Steve op", "Steve /mghomes reload").contains("sound ENTITY_ENDER_DRAGON_SHOOT"));
        assertFalse(String.join("\n", server.output).contains("! "));
    }
    
    @Test
    void metricsCountUsesLogHourlyAndResetDaily() {
        run("wait 1", "Steve /sethome base", "Steve move 5 64 5", "Steve /home base", "wait 4",
            "Steve /delhome base confirm", "Steve /home", "Steve click 53");
        MetricsCollector metrics = ((MGHomes) Bukkit.getPluginManager().getPlugin("MGHomes")).getMetricsCollector();
        // Map equality also rules out any extra keys. There are two home commands: one with a name
        // and one that opened the menu, whose close click is the single menu interaction.
        assertEquals(Map.of("homes_created_today", 1, "teleports_today", 1, "homes_deleted_today", 1,
            "gui_interactions_today", 1, "command_sethome_today", 1, "command_home_today", 2, "command_delhome_today", 1),
            metrics.getDailyStats());
        // An hour of simulated time triggers the periodic save and its log line, reporting Steve
        // as the one active player.
        assertTrue(run("wait 3600").contains("[MGHomes] Metrics saved - Active players: 1"));
        assertTrue(run("wait 86400").contains("[MGHomes] Daily statistics reset"));
        // After the daily reset the counters are gone entirely, not set to zero.
        assertTrue(metrics.getDailyStats().isEmpty());
    }
}
