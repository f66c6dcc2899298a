package org.telnofen.mghomes;

import java.io.File;

import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with the plug-in on a temporary folder, as the README's start command does. */
abstract class StandInTest {
    
    /**
     * JUnit gives each test a new empty folder.
     */
    @TempDir
    File folder;
    StandInServer server;
    
    @BeforeEach
    void start() throws Exception {
        // Loads the plug-in from target/classes, so the main code must be compiled before the
        // tests run.
        server = new StandInServer(folder, new File("target/classes"), null);
    }
    
    /** Gives the server these console lines and returns what it printed meanwhile. */
    String run(String... lines) {
        StringBuilder printed = new StringBuilder();
        for (String line : lines) {
            server.run(line).forEach(output -> printed.append(output).append('\n'));
        }
        return printed.toString();
    }
}
