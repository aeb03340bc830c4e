/*
 * Checks, with no config set, that creepers are refused everywhere, that zombies and skeletons are
 * cleared out of a newly claimed region, and that TNT cannot be placed.
 */
package com.obdato.omniadmin;

import static com.obdato.omniadmin.AuthTest.has;
import static com.obdato.omniadmin.ClaimTest.block;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlacklistTest {
    @TempDir
    Path dir;

    @Test
    void blacklistedBlocksNowhereAndBlacklistedMobsNowhereOrNotInRegions() throws Exception {
        // Zombie #2 and skeleton #3 spawn at 5 64 5 and 6 64 6 before the claim and are removed
        // when region a covers them. After the claim, a new zombie there is cancelled, but a
        // spider spawns.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "Alice /register pw", "/op Alice",
                "Alice /omniadmin claim give", "spawn zombie 5 64 5", "spawn skeleton 6 64 6", "spawn zombie 50 64 50",
                "spawn creeper 50 64 50", "Alice left 0 64 0", "Alice right 10 64 10", "Alice /omniadmin claim a",
                "spawn zombie 5 64 5", "spawn spider 5 64 5", "entities", "Alice hold minecraft:tnt",
                "Alice right 50 64 50", "Alice place 50 64 51 minecraft:tnt", "show 50 64 51");
        has(out, "[Server] Spawned #2 minecraft:zombie", "[Server] Spawned #3 minecraft:skeleton",
                "[Server] Spawned #4 minecraft:zombie", "[Server] Spawn of minecraft:creeper was cancelled",
                "[Alice] §6Region 'a' claimed! §7(11 x 256 x 11 blocks)",
                "[Alice] §e2 blacklisted mob(s) already inside were removed.",
                "[Server] Spawn of minecraft:zombie was cancelled", "[Server] Spawned #7 minecraft:spider",
                "[Alice] §cThis block is blacklisted on this server!", "[Alice] §cThis block is blacklisted on this server!",
                block(50, 51, "air"));
        // The removed mobs must be gone from the listing, while zombie #4 outside the region
        // stays.
        assertFalse(out.contains("#2 minecraft:zombie minecraft:overworld") || out.contains("#3 minecraft:skeleton minecraft"), out);
        assertTrue(out.contains("[Server] #4 minecraft:zombie minecraft:overworld 50.0 64.0 50.0 "), out);
    }
}
