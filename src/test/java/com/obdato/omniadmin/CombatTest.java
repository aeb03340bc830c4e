/*
 * Drives a scripted server through ServerRun and searches its text output for expected lines. The
 * first test checks that a hit starts a combat tag that blocks eating until the tag lapses, and
 * that leaving mid-duel settles the duel as a plain loss. The second checks that a dropped item
 * vanishes at a set tick unless clearDespawnItems is turned off.
 */
package com.obdato.omniadmin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CombatTest {
    @TempDir
    Path dir;

    @Test
    void combatTagBlocksEatingUntilItEndsAndLoggingOutKills() throws Exception {
        Path world = dir.resolve("world");
        // A one-second tag lets the later sleep of 1.1 seconds outlast it.
        ServerRun.config(world, "combatTagSeconds", "1");
        String out = ServerRun.run(world, "join Alice", "join Bob", "/op Alice", "Alice /register pw",
                "Bob /register pw", "Alice hold minecraft:bread 3", "Alice eat", "Bob attack Alice 2", "Alice eat",
                "show Alice", "sleep 1.1", "Alice eat", "show Alice",
                "Alice /omniadmin duelspawn", "Alice /duel Bob", "Bob /duelaccept", "Alice attack Bob 2", "leave Bob");
        // Bread trace: 3 are held, and the eat before any hit leaves 2. The eat after Bob's hit is
        // refused, so show still reports 2. The eat after the sleep leaves 1.
        for (String s : new String[] {"[Alice] §cYou can't eat while in combat!", "slot 0: 2 minecraft:bread",
                "slot 0: 1 minecraft:bread", "[Bob] §cYou lost the duel against Alice.",
                "[Alice] §6You won the duel against Bob!"}) {
            assertTrue(out.contains(s), s + "\n" + out);
        }
        // The duel must end through the won and lost lines, never through the forfeit message that
        // a disconnect outside combat produces.
        assertFalse(out.contains("forfeit"), out);
    }

    @Test
    void droppedItemsDespawnAfterTheConfiguredTime() throws Exception {
        Path world = dir.resolve("world");
        String[] lines = {"join Alice", "Alice /register pw", "Alice hold minecraft:bread", "Alice drop",
                "tick 1199", "entities", "tick", "entities"};
        String out = ServerRun.run(world, lines);
        // Player #1 heads every entity listing, so its last occurrence marks the second listing.
        // The item must show up before it, after 1199 ticks, and be gone from it after one more
        // tick.
        int last = out.lastIndexOf("#1 minecraft:player");
        assertTrue(out.substring(0, last).contains("minecraft:item minecraft:overworld"), out);
        assertFalse(out.substring(last).contains("minecraft:item"), out);
        // The same script on the same world, with despawning turned off, must leave the item in
        // the final listing.
        ServerRun.config(world, "clearDespawnItems", "false");
        out = ServerRun.run(world, lines);
        assertTrue(out.substring(out.lastIndexOf("#1 minecraft:player")).contains("minecraft:item"), out);
    }
}
