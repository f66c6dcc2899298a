/*
 * Runs end-to-end tests that give the running server console lines through StandInTest.run and
 * check the text it prints. A line such as "Steve /home base" runs a command as that player; move,
 * damage, perm and op change the player; wait N advances time by N seconds; and a line without a
 * name runs as the console. Each test starts on a fresh temporary folder, and these tests cover
 * start and stop, the five commands with their argument checks, rank limits, delayed teleport and
 * its cancellation, reload, console refusal and persistence across a restart.
 */
package org.telnofen.mghomes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.Test;

class CommandsTest extends StandInTest {
    
    @Test
    void startWritesDefaultFilesAndStopCancelsPendingTeleports() {
        // Enabling wrote both default files into the plugin's folder under the temporary folder.
        assertTrue(new File(folder, "plugins/MGHomes/config.yml").isFile());
        assertTrue(new File(folder, "plugins/MGHomes/messages.yml").isFile());
        run("Steve /sethome base", "Steve move 9 64 9", "Steve /home base");
        server.stop();
        // A five-second wait outlasts the 3-second delay, so the absence of "Teleported" shows the
        // stop cancelled the queued teleport.
        assertFalse(run("wait 5").contains("Teleported"));
    }
    
    @Test
    void setHomeChecksWordsNameBlacklistAndRankLimit() {
        // Both "no name" and "two words" get the usage text. Both "x" (too short) and "bad!" (a
        // disallowed character) get the 2-16 characters rule, and "spawn" is refused by name.
        String out = run("Steve /sethome", "Steve /sethome a b", "Steve /sethome x", "Steve /sethome bad!", "Steve /sethome spawn");
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of matches even when a match ends the text.
        assertEquals(2, out.split("Usage: /sethome <name>", -1).length - 1);
        assertEquals(2, out.split("2-16 characters", -1).length - 1);
        assertTrue(out.contains("not allowed"));
        // B_2 is reported as b_2, so names are lowercased. d4 hits the default limit of 3, while
        // setting a1 again moves it and does not count as a new home.
        out = run("Steve /sethome a1", "Steve /sethome B_2", "Steve /sethome c-3", "Steve /sethome d4", "Steve /sethome a1");
        assertTrue(out.contains("Home b_2 set") && out.contains("home limit (3/3)") && out.contains("Home a1 moved"));
        // The mghomes.vip permission raises the limit, so d4 now fits as a fourth home.
        assertTrue(run("Steve perm mghomes.vip", "Steve /sethome d4").contains("Home d4 set"));
        // An op has no limit, so a fourth home is accepted.
        assertTrue(run("Alex op", "Alex /sethome h1", "Alex /sethome h2", "Alex /sethome h3", "Alex /sethome h4").contains("Home h4 set"));
    }
    
    @Test
    void homeTeleportsAfterTheDelayUnlessMovedOrHurt() {
        // The home is taken at the player's starting spot, which is reported as world 0 64 0.
        run("Steve /sethome base", "Steve move 50 64 50");
        assertTrue(run("Steve /home nope").contains("no home called nope"));
        assertTrue(run("Steve /home base").contains("Teleporting to base in 3 seconds"));
        // Two seconds into the 3-second delay nothing has happened yet; two more seconds complete
        // it.
        assertFalse(run("wait 2").contains("Teleported"));
        String out = run("wait 2");
        assertTrue(out.contains("* Steve is at world 0 64 0") && out.contains("Teleported to base"));
        assertTrue(run("Steve /home base", "Steve move 2 64 0", "wait 4").contains("cancelled: you moved"));
        // The coordinates stay at 2 64 0 and only the world changes to the nether, which still
        // counts as moving.
        assertTrue(run("Steve /home base", "Steve move 2 64 0 nether", "wait 4").contains("cancelled: you moved"));
        assertTrue(run("Steve /home base", "Steve damage 2", "wait 4").contains("cancelled: you took damage"));
        // With a home named home present, /home without a name teleports there instead of opening
        // the menu.
        assertTrue(run("Steve /sethome home", "Steve move 5 64 5", "Steve /home", "wait 4").contains("Teleported to home"));
    }
    
    @Test
    void homesListsEachHomeAgainstTheLimit() {
        assertTrue(run("Steve /homes").contains("no homes yet"));
        run("Steve /sethome base", "Steve move 100 70 -30", "Steve /sethome mine");
        // Homes are listed in the order they were created, with whole-number coordinates and the
        // count set against the limit of 3.
        assertEquals("[Steve] Your homes (2/3):\n[Steve] - base (world 0 64 0)\n[Steve] - mine (world 100 70 -30)\n"
            + "[Steve] Use /home <name> to teleport.\n", run("Steve /homes"));
    }
    
    @Test
    void delHomeAsksThenDeletesOnConfirm() {
        run("Steve /sethome base");
        assertTrue(run("Steve /delhome nope").contains("no home called nope"));
        // The first delete only asks; nothing is removed until the same command is repeated with
        // confirm.
        assertTrue(run("Steve /delhome base").contains("Type /delhome base confirm"));
        assertTrue(run("Steve /delhome base confirm").contains("Home base deleted"));
        assertTrue(run("Steve /homes").contains("no homes yet"));
    }
    
    @Test
    void infoShowsHomesAgainstTheLimitOfTheRank() {
        String out = run("Steve /sethome base", "Steve /mghomes info");
        // Each rank has its own limit: Default allows 3, VIP 5 and Admin (an op) is unlimited.
        assertTrue(out.contains("Homes: 1/3") && out.contains("Rank: Default"));
        out = run("Alex perm mghomes.vip", "Alex /mghomes info");
        assertTrue(out.contains("Homes: 0/5") && out.contains("Rank: VIP"));
        out = run("Ops op", "Ops /mghomes info");
        assertTrue(out.contains("Homes: 0/∞") && out.contains("Rank: Admin"));
    }
    
    @Test
    void reloadNeedsPermissionAndAppliesEditedFiles() throws Exception {
        run("Steve /sethome base", "Steve move 5 64 5");
        assertTrue(run("Steve /mghomes reload").contains("You don't have permission"));
        Path config = folder.toPath().resolve("plugins/MGHomes/config.yml");
        Path messages = folder.toPath().resolve("plugins/MGHomes/messages.yml");
        // String.replace changes every occurrence, so every "enabled: true" in the config turns
        // off. The expected usage reply to a bare /home shows the menu is off as well.
        Files.writeString(config, Files.readString(config).replace("delay: 3", "delay: 0").replace("enabled: true", "enabled: false"));
        Files.writeString(messages, Files.readString(messages).replace("Teleported to", "Welcome back to"));
        // Run as the console, which passes the permission check that Steve failed.
        assertTrue(run("/mghomes reload").contains("configuration reloaded successfully"));
        assertTrue(run("Steve /home").contains("Usage: /home <name>"));
        String out = run("Steve /home base");
        // With the delay at 0 the teleport completes within the same run, and the message shows
        // the edited text.
        assertTrue(out.contains("Welcome back to base") && out.contains("* Steve is at world 0 64 0"));
    }
    
    @Test
    void consoleIsRefusedWherePlayersOnly() {
        for (String command : List.of("/sethome y", "/home y", "/homes", "/delhome y", "/mghomes admin")) {
            // The second argument names the failing command in the assertion message.
            assertTrue(run(command).contains("[Console] Only players can use this command."), command);
        }
    }
    
    @Test
    void homesSurviveARestart() throws Exception {
        run("Steve move 100 70 -30", "Steve /sethome base");
        server.stop();
        // A new server on the same folder must read back the homes.yml written when the home was
        // set.
        server = new StandInServer(folder, new File("target/classes"), null);
        assertTrue(run("Steve /homes").contains("- base (world 100 70 -30)"));
    }
}
