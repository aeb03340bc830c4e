/*
 * Runs scripted server sessions through ServerRun and checks the transcript it returns for the
 * admin tools: the lag report, killall, lootspawn, container clear, holograms and backups. Each
 * script line is a player action, a console command or a helper step such as spawn, tick, setblock
 * or show. Each output line is tagged with who saw it, like [Alice] or [Server]. The assertions
 * look for substrings anywhere in the one output string, so this file does not check their order.
 */
package com.obdato.omniadmin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdminToolsTest {
    /**
     * JUnit gives each test its own empty directory, so worlds and backups from one test never
     * reach another.
     */
    @TempDir
    Path dir;

    /** Each part is printed somewhere, in any order. */
    static void has(String out, String... parts) {
        // On failure, the message carries the missing text and the whole transcript.
        for (String s : parts) assertTrue(out.contains(s), s + "\n" + out);
    }

    @Test
    void lagKillAllLootSpawnClearAndHolograms() throws Exception {
        // The first lag runs before any ticks and must report too little data; after 300 ticks,
        // the second one reports TPS. Of the two cows, only the one at x 5 is within 50 blocks, so
        // killall animals removes exactly one, and the villager is not counted. The second
        // lootspawn finds both containers already filled and fills 0. The first clear empties the
        // chest at 0 63 0 under Alice's feet. After she moves to 9 64 9 nothing is under her, and
        // the hologram is placed there.
        String out = ServerRun.run(dir.resolve("world"), "join Alice", "/op Alice", "Alice /register pw",
                "/omniadmin lag", "tick 300", "/omniadmin lag",
                "spawn minecraft:zombie 5 64 5", "spawn minecraft:cow 5 64 5", "spawn minecraft:cow 500 64 5",
                "spawn minecraft:villager 5 64 5", "Alice /omniadmin killall animals 50",
                "/omniadmin killall monsters", "entities",
                "setblock 0 63 0 minecraft:chest", "setblock 2 64 0 minecraft:barrel",
                "Alice /omniadmin lootspawn normal 3", "Alice /omniadmin lootspawn normal 3", "show 2 64 0",
                "Alice /omniadmin clear", "show 0 63 0", "show 2 64 0", "Alice move 9 64 9", "Alice /omniadmin clear",
                "Alice /omniadmin hologram list", "Alice /omniadmin hologram create h1 default Hello &bWorld",
                "Alice /omniadmin hologram create h1 red x", "Alice /omniadmin hologram create h2 pink x", "entities",
                "Alice /omniadmin hologram color h1 red", "Alice /omniadmin hologram list", "entities",
                "Alice /omniadmin hologram remove h1", "Alice /omniadmin hologram color h1 red", "entities");
        has(out, "[Server] §cNot enough data yet -- the server just started. Try again in a few seconds.",
                "[Server] §6=== Server Health ===", "[Server] §fTPS: §a20.0 §7/ 20.0",
                "[Server] §fAverage tick time: §a", "[Alice] §6Removed 1 animals entity within 50 blocks.",
                "[Server] §6Removed 1 monsters entity in this dimension.",
                "#4 minecraft:cow minecraft:overworld 500.0", "#5 minecraft:villager minecraft:overworld",
                "[Alice] [omniadmin] Tier (normal) -- scanned 2 chest(s)/barrel(s) within 3 blocks, filled 2 that were empty.",
                "scanned 2 chest(s)/barrel(s) within 3 blocks, filled 0 that were empty.",
                "[Alice] Container cleared.", "minecraft:chest\n[Server] 2 64 0 minecraft:overworld: minecraft:barrel\n[Server] ",
                "[Alice] There is no chest or barrel directly under your feet.",
                "[Alice] There are no holograms registered.", "[Alice] Hologram 'h1' created.",
                "[Alice] A hologram with id 'h1' already exists. Remove it first or pick a different id.",
                "[Alice] Unknown color 'pink'. Use one of: black, dark_blue,",
                "minecraft:armor_stand minecraft:overworld 9.0 64.0 9.0 ", " §eHello §bWorld\n",
                "[Alice] Hologram 'h1' recolored.", "[Alice] === Holograms ===\n[Alice] - h1", " §cHello §bWorld\n",
                "[Alice] Hologram 'h1' removed.", "[Alice] No hologram with id 'h1'.");
        // The killed zombie #2 and cow #3 must be gone from the entities listing.
        assertFalse(out.contains("#2 minecraft:zombie minecraft:overworld") || out.contains("#3 minecraft:cow minecraft:overworld"), out);
        // Lootspawn must have put one to three apples in some slot.
        assertTrue(Pattern.compile("slot \\d+: [1-3] minecraft:apple").matcher(out).find(), out);
        // The lower-case "removed." first appears in the hologram-removed reply, so no armor stand
        // may be listed after h1 is removed.
        assertFalse(out.substring(out.indexOf("removed.")).contains("armor_stand"), out);
    }

    @Test
    void backupOnStartAndByHand() throws Exception {
        Path world = dir.resolve("world");
        // In the first run nothing has been saved yet, so both the list and a manual backup
        // refuse.
        String first = ServerRun.run(world, "join Alice", "Alice /register pw", "/omniadmin backup list", "/omniadmin backup");
        has(first, "[Server] §cNo backups exist yet. Run /omniadmin backup to make one.",
                "[Server] §cNothing to back up yet -- no OmniAdmin data has been saved.");
        ServerRun.config(world, "backupKeepCount", "2");
        // The second run on the same world starts with a safety backup, then makes two manual
        // backups a second apart; with backupKeepCount 2, the list still shows 2 after the third
        // backup.
        String second = ServerRun.run(world, "/omniadmin backup list", "sleep 1", "/omniadmin backup", "/omniadmin backup list",
                "sleep 1", "/omniadmin backup", "/omniadmin backup list");
        has(second, "[OmniAdmin] Took a startup safety backup (2 file(s)).", "[Server] §6=== Backups (1, newest first) ===",
                "[Server] §6Backup complete: 2 file(s) saved to omniadmin_backups/.", "[Server] §6=== Backups (2, newest first) ===");
        has(second.substring(second.lastIndexOf("Backup complete")), "[Server] §6=== Backups (2, newest first) ===");
        try (java.util.stream.Stream<Path> backups = Files.list(world.resolve("omniadmin_backups"))) {
            // Every kept backup directory must hold the auth data file.
            assertTrue(backups.allMatch(b -> Files.exists(b.resolve("omniadmin_auth.dat"))));
        }
    }
}
