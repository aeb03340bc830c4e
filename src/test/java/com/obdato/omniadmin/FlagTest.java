/*
 * Checks region protection flags by running scripts whose expected lines show each flag's effect
 * inside a region and its absence outside. Players and region a come from the ClaimTest region
 * helper. The first test spreads its work over three runs on one world, so flag changes must
 * survive a restart. The second toggles flags mid-script to compare an action's outcome before and
 * after.
 */
package com.obdato.omniadmin;

import static com.obdato.omniadmin.AuthTest.has;
import static com.obdato.omniadmin.ClaimTest.DENY;
import static com.obdato.omniadmin.ClaimTest.block;
import static com.obdato.omniadmin.ClaimTest.region;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlagTest {
    @TempDir
    Path dir;

    /**
     * Builds Bob's status line as show prints it. Saturation is fixed at 5.0, and health is passed
     * as text such as "20.0".
     */
    static String bob(String health, int food, int xp) {
        return "[Server] health " + health + "/20.0, food " + food + ", saturation 5.0, experience " + xp;
    }

    @Test
    void damageHungerLightningAndSpawnFlagsInsideAndOutsideAfterARestart() throws Exception {
        // the flags are set in a run of their own: only their change has to be saved for the third run
        ServerRun.run(dir.resolve("w"), region("Alice left 20 64 0", "Alice right 30 64 10", "Alice /omniadmin claim b"));
        // One argument carries four script lines joined by newlines. The later runs only log in,
        // so the accounts registered in the first run must have been saved.
        String login = "join Alice\njoin Bob\nAlice /login pw\nBob /login pw";
        // Region b was claimed by the first run's own lines, while a already existed. Besides the
        // valid settings, this run tries a bad value, an unknown flag and an unknown region. It
        // then resets b's mobs flag to default so that pigs may spawn there again.
        String out = ServerRun.run(dir.resolve("w"), login, "Alice /omniadmin flag a list",
                "Alice /omniadmin flag a pvp deny", "Alice /omniadmin flag a mob-damage deny", "Alice /omniadmin flag a fall-damage deny",
                "Alice /omniadmin flag a lightning deny", "Alice /omniadmin flag a hunger deny",
                "Alice /omniadmin flag a mobs deny", "Alice /omniadmin flag b invincible allow",
                "Alice /omniadmin flag b spawning-monster deny", "Alice /omniadmin flag b spawning-slime deny",
                "Alice /omniadmin flag b spawning-villagers deny", "Alice /omniadmin flag b pvp maybe",
                "Alice /omniadmin flag b nope deny", "Alice /omniadmin flag z pvp deny",
                "Alice /omniadmin flag b mobs default");
        // Bob takes the same player hit, spider (#3) hit, fall, lightning and food drop at three
        // spots: 5 64 5 in a, where each source is denied; 25 64 5 in b, which is invincible; and
        // 50 64 50 outside. The expected numbers show that cancelled spawns still use up a number:
        // after the pig at #7, the five cancelled spawns take #8 to #12, so the three outside
        // spawns are #13 to #15.
        out += ServerRun.run(dir.resolve("w"), login, "spawn spider 50 64 60", "Bob move 5 64 5",
                "Alice attack Bob 1", "#3 attack Bob 2", "Bob fall 10", "lightning 5 64 5", "Bob food 5", "tick",
                "show Bob", "Bob move 25 64 5", "Alice attack Bob 1", "#3 attack Bob 2", "Bob fall 10", "show Bob",
                "Bob move 50 64 50", "Alice attack Bob 1", "#3 attack Bob 2", "Bob fall 10", "lightning 50 64 50",
                "Bob food 5", "tick", "show Bob", "spawn pig 5 64 5", "spawn pig 25 64 5", "spawn zombie 25 64 5",
                "spawn slime 25 64 5", "spawn magma_cube 25 64 5", "spawn villager 25 64 5",
                "spawn wandering_trader 25 64 5", "spawn spider 50 64 50", "spawn slime 50 64 50",
                "spawn villager 50 64 50");
        // The flag list shows each default flag with its fallback, such as pvp allow and fire
        // deny. The status lines give 20.0 health and food 20 in both a and b, but 5.0 and 5
        // outside.
        has(out, "[Alice] §6=== Flags for 'a' ===", "[Alice] §epvp§f: §7default (§aallow§7)",
                "[Alice] §efire§f: §7default (§cdeny§7)", "[Alice] §6Region 'a': pvp is now DENY (explicit)",
                "[Alice] §6Region 'b': invincible is now ALLOW (explicit)",
                "[Alice] §cValue must be 'allow', 'deny' or 'default'.",
                "[Alice] §cUnknown flag 'nope'. Use /omniadmin flag b list to see all flags.",
                "[Alice] §cNo region named 'z'.", "[Alice] §6Region 'b': mobs is now DEFAULT (allow)",
                bob("20.0", 20, 0), bob("20.0", 20, 0), bob("5.0", 5, 0), "[Server] Spawn of minecraft:pig was cancelled",
                "[Server] Spawned #7 minecraft:pig", "[Server] Spawn of minecraft:zombie was cancelled",
                "[Server] Spawn of minecraft:slime was cancelled", "[Server] Spawn of minecraft:magma_cube was cancelled",
                "[Server] Spawn of minecraft:villager was cancelled",
                "[Server] Spawn of minecraft:wandering_trader was cancelled", "[Server] Spawned #13 minecraft:spider",
                "[Server] Spawned #14 minecraft:slime", "[Server] Spawned #15 minecraft:villager");
    }

    @Test
    void blockItemPearlFrameAndMountFlagsChangeTheirOutcome() throws Exception {
        // Each denied action is followed by a show, or by enabling a flag and repeating the
        // action. Fire needs fire allow; taking water with a bucket needs build-blocks, and
        // emptying it also needs place-blocks. Inside a, Bob's drop, his pickup of #4 and his
        // pearl are refused, so he stays at 5 64 5 with an empty inventory. Outside, the same
        // steps work and he ends at 50 64 52 holding the stone. The frame survives hits and the
        // boat can't be mounted until frame-destroy and mount are allowed.
        String out = ServerRun.run(dir.resolve("w"), region("Alice /omniadmin flag a explosions deny",
                "Alice /omniadmin flag a chest-access deny", "Alice /omniadmin flag a item-drop deny",
                "Alice /omniadmin flag a item-pickup deny", "Alice /omniadmin flag a enderpearl deny",
                "setblock 0 64 0 minecraft:stone", "explode 0.5 64 0.5 1", "show 0 64 0",
                "setblock 5 64 6 minecraft:chest", "Bob right 5 64 6", "show Bob", "Alice place 5 64 7 minecraft:fire",
                "show 5 64 7", "Alice /omniadmin flag a fire allow", "Alice place 5 64 7 minecraft:fire", "show 5 64 7",
                "setblock 5 64 8 minecraft:water", "Bob hold minecraft:bucket", "Bob bucket 5 64 8", "show 5 64 8",
                "Alice /omniadmin flag a build-blocks allow", "Bob bucket 5 64 8", "Bob bucket 5 64 9", "show 5 64 9",
                "Alice /omniadmin flag a place-blocks allow", "Bob bucket 5 64 9", "show 5 64 9",
                "Bob hold minecraft:stone 3", "Bob drop", "show Bob", "Bob move 50 64 50", "Bob drop", "Bob pearl 5 64 5",
                "Bob move 5 64 5", "Bob pickup #4", "Bob pickupxp 7", "Bob pearl 50 64 52", "show Bob",
                "Bob move 50 64 50", "Bob pickup #4", "Bob pickupxp 7", "Bob pearl 50 64 52",
                "setblock 50 64 56 minecraft:chest", "Bob right 50 64 56", "setblock 50 64 52 minecraft:stone",
                "explode 50 64 52 1", "show 50 64 52", "show Bob", "spawn item_frame 5 64 5", "spawn boat 5 64 5",
                "Bob attack #7 1", "Bob attack #7 1", "Bob mount #8", "Alice /omniadmin flag a frame-destroy allow",
                "Alice /omniadmin flag a mount allow", "Bob attack #7 1", "Bob attack #7 1", "Bob mount #8"));
        // The start of Bob's position line from show; the expected lines append coordinates, yaw
        // and pitch.
        String at = "[Server] Bob faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b in minecraft:overworld at ";
        has(out, block(0, 0, "stone"), DENY, bob("20.0", 20, 0), "[Server] open container: none",
                "[Alice] §cAction denied: Protected area!", block(5, 7, "air"), block(5, 7, "fire"), DENY,
                block(5, 8, "water"), DENY, block(5, 9, "air"), block(5, 9, "water"), DENY,
                "[Server]   slot 0: 3 minecraft:stone", "[Server] Bob dropped #4 3 minecraft:stone", DENY, DENY,
                at + "5.0 64.0 5.0 (yaw 0.0, pitch 0.0)", bob("20.0", 20, 0), "[Server] inventory: empty",
                block(50, 52, "air"), at + "50.0 64.0 52.0 (yaw 0.0, pitch 0.0)", bob("10.0", 20, 7),
                "[Server]   slot 0: 3 minecraft:stone", "[Server] open container container.chest: empty", DENY, DENY, DENY,
                "[Server] No entity #7", "[Server] Bob rides #8 minecraft:boat");
    }
}
