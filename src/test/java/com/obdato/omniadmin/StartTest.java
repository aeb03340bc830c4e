/*
 * Runs the server twice on one world folder to check that an account and a home saved in the first
 * run survive a restart.
 */
package com.obdato.omniadmin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void homeSurvivesARestart() throws Exception {
        Path world = dir.resolve("world");
        String first = ServerRun.run(world, "join Alice", "Alice /omniadmin register secret",
                "Alice /omniadmin sethome base", "Alice move 100 70 100", "Alice /home base", "tick 80");
        assertTrue(first.contains("[Alice] \u00a76Account created and logged in."), first);
        assertTrue(first.contains("[Alice] \u00a76Teleported to home 'base'."), first);
        String second = ServerRun.run(world, "join Alice", "Alice /omniadmin login secret",
                "Alice move 5 70 5", "Alice /omniadmin home base", "tick 80", "show Alice");
        assertTrue(second.contains("[Alice] \u00a76Login successful."), second);
        // Alice set 'base' where she joined, at 0.5 64.0 0.5; after she moves to 5 70 5, the 80
        // ticks outlast the 3-second warmup, so she must be back there.
        assertTrue(second.contains("at 0.5 64.0 0.5"), second);
    }
}
