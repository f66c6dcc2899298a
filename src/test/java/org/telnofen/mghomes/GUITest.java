/*
 * Drives the menus with click N and shift-click N lines. It checks their titles and slot contents,
 * printed as "slot: name | lore", and what each click does.
 */
package org.telnofen.mghomes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GUITest extends StandInTest {
    
    @Test
    void homesGUITeleportsOnClickAndAnswersItsButtons() {
        run("Steve /sethome base", "Steve move 9 64 9");
        String out = run("Steve /home");
        // These slots match the 54-slot layout: the first home at 0, the info item at size - 5 =
        // 49 and close at size - 1 = 53.
        assertTrue(out.contains("opens ◆ MGHomes ◆") && out.contains("0: base | world 0 64 0")
            && out.contains("49: Steve's Info") && out.contains("53: Close"));
        // A plain click on a home closes the menu and starts the 3-second teleport, which the
        // four-second wait lets finish.
        out = run("Steve click 0", "wait 4");
        assertTrue(out.contains("closes ◆ MGHomes ◆") && out.contains("Teleported to base"));
        assertTrue(run("Steve /home", "Steve click 49").contains("Player statistics displayed!"));
        assertTrue(run("Steve click 53").contains("closes ◆ MGHomes ◆"));
        run("Steve item 0 base", "Steve /home");
        out = run("Steve click 54", "Steve shift-click 54");
        // Slot 54 lies past the menu's slots 0-53, where item 0 base put an item with a home's
        // name. Neither a plain nor a shift click there may close the menu or open its management.
        assertFalse(out.contains("closes ◆ MGHomes ◆") || out.contains("Manage: base"));
    }
    
    @Test
    void manageGUITeleportsRenamesGoesBackAndDeletes() {
        run("Steve /sethome base", "Steve /home");
        // A shift-click on a home opens its management menu, while a plain click teleports.
        String out = run("Steve shift-click 0");
        assertTrue(out.contains("opens Manage: base") && out.contains("10: Teleport") && out.contains("12: Delete")
            && out.contains("14: Rename") && out.contains("16: Back"));
        assertTrue(run("Steve click 10").contains("Teleporting to base"));
        assertTrue(run("Steve /home", "Steve shift-click 0", "Steve click 14").contains("Rename feature coming soon!"));
        // Back reopens the list menu, which the following shift-click on slot 0 relies on.
        assertTrue(run("Steve /home", "Steve shift-click 0", "Steve click 16").contains("opens ◆ MGHomes ◆"));
        // Deleting from the management menu needs no confirm step, unlike /delhome.
        assertTrue(run("Steve shift-click 0", "Steve click 12").contains("Home base deleted"));
    }
    
    @Test
    void adminPanelOpensForAdminsAndReloads() {
        assertTrue(run("Alex /mghomes admin").contains("You don't have permission"));
        // The help text leaves out the admin line for players without the permission.
        assertFalse(run("Alex /mghomes help").contains("/mghomes admin"));
        run("Alex op");
        assertTrue(run("Alex /mghomes help").contains("/mghomes admin - Open the admin panel"));
        String out = run("Alex /mghomes admin");
        assertTrue(out.contains("opens Admin Panel") && out.contains("15: Statistics") && out.contains("16: Reload Plugin"));
        assertTrue(run("Alex click 15").contains("Statistics coming soon!"));
        assertTrue(run("Alex click 16").contains("configuration reloaded successfully"));
        // Slot 22 is the admin panel's close item.
        assertTrue(run("Alex /mghomes admin", "Alex click 22").contains("closes Admin Panel"));
    }
}
