/*
 * Drives the travel commands through ServerRun against a fresh world: homes and their limit, the
 * server spawn, warps, teleport requests, and the warmup, cooldown and combat rules around them.
 * Each test sends one script of console lines, where a line starting with a player name is that
 * player's input and tick, move, attack and show act on the world, then checks the expected output
 * lines. Short forms such as /home and the full /omniadmin forms are mixed so both are exercised.
 */
package com.obdato.omniadmin;

import static com.obdato.omniadmin.AuthTest.has;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TravelTest {
    @TempDir
    Path dir;

    @Test
    void homesUpToTheMaximum() throws Exception {
        // /home with no homes fails, /sethome without a name makes 'home' and 'B' is stored as
        // 'b'; 'c' would be a fourth home and is refused at the maximum of 3, while setting 'a'
        // again only updates it; /delhome without a name removes 'home'.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "Alice /register pw", "Alice /home",
                "Alice /sethome", "Alice /sethome a", "Alice /sethome B", "Alice /sethome c", "Alice /sethome a",
                "Alice /delhome c", "Alice /omniadmin delhome b", "Alice /home zzz", "Alice /delhome", "Alice /home");
        has(out, "[Alice] §cYou have no homes. Use /omniadmin sethome [name] to set one.",
                "[Alice] §6Home 'home' has been set.", "[Alice] §6Home 'a' has been set.", "[Alice] §6Home 'b' has been set.",
                "[Alice] §cYou have reached the maximum number of homes (3). Use /omniadmin delhome <name> to remove one first.",
                "[Alice] §6Home 'a' has been updated.", "[Alice] §cHome 'c' not found.", "[Alice] §6Home 'b' has been deleted.",
                "[Alice] §cHome 'zzz' not found. Your homes: a, home", "[Alice] §6Home 'home' has been deleted.",
                "[Alice] §cHome 'home' not found. Your homes: a");
    }

    @Test
    void spawnOnJoinAndRespawnAndWarps() throws Exception {
        // After /warp shop, 'tick 59' still shows Bob at the join point 0.5 64.0 0.5 and one more
        // tick puts him at 20 70 20, so the 3-second warmup lasts 60 ticks; his second /warp then
        // meets the 5-second cooldown. Killed and respawned, Bob lands on the spawn Alice set at
        // 10 70 10, and Alice rejoining is shown there too before she logs in.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "join Bob", "Alice /register pw", "Bob /register pw",
                "Bob /spawn", "Bob /warp", "/op Alice", "Alice move 10 70 10", "Alice /setspawn", "Alice move 20 70 20",
                "Alice /setwarp Shop", "Alice /omniadmin setwarp shop", "Alice /warp", "Bob /warp nope",
                "Bob /warp shop", "tick 59", "show Bob", "tick", "show Bob", "Bob /warp shop",
                "Alice attack Bob 100", "Bob respawn", "tick", "show Bob", "leave Alice", "join Alice", "tick",
                "show Alice", "Alice /login pw", "Alice /spawn", "Alice /delwarp shop", "/omniadmin delwarp shop");
        // Expected show lines open with the player's name, a fixed UUID and the dimension, so
        // these prefixes are joined to each expected position.
        String at20 = "at 20.0 70.0 20.0 (yaw 0.0, pitch 0.0)", at10 = "at 10.0 70.0 10.0 (yaw 0.0, pitch 0.0)";
        String bob = "[Server] Bob faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b in minecraft:overworld ";
        String alice = "[Server] Alice 10920508-d5d8-3eed-93d2-92f193afe7d7 in minecraft:overworld ";
        has(out, "[Bob] §cThe server spawn has not been set yet.", "[Bob] §cThere are no warps yet.",
                "[Alice] §6Server spawn has been set to your current position.", "[Alice] §6Warp 'shop' has been created.",
                "[Alice] §6Warp 'shop' has been moved to your position.", "[Alice] §6Warps: §eshop",
                "[Bob] §cWarp 'nope' not found. Available warps: shop", "[Bob] §eTeleporting in 3 seconds. Don't move!",
                bob + "at 0.5 64.0 0.5 (yaw 0.0, pitch 0.0)", "[Bob] §6Teleported to warp 'shop'.", bob + at20,
                "[Bob] §cYou must wait 5 more second(s) before using /omniadmin warp again.", bob + at10, alice + at10,
                "[Alice] §6Teleported to spawn.", "[Alice] §6Warp 'shop' has been deleted.", "[Server] §cWarp 'shop' not found.");
    }

    @Test
    void tpaAndTpahere() throws Exception {
        // After Bob denies, Alice's second request is accepted and 'tick 60', the full warmup from
        // the warp test, puts her at 30 70 30. The last /tpahere is left pending while Bob leaves,
        // so Alice's /tpaccept must report that he is no longer online.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "join Bob", "Alice /register pw", "Bob /register pw",
                "Alice /tpaccept", "Alice /tpa Nobody", "Alice /tpa Alice", "Alice /tpa Bob", "Bob /tpdeny",
                "Bob move 30 70 30", "Alice /omniadmin tpa Bob", "Bob /tpaccept", "tick 60", "show Alice", "Alice /tpa Bob",
                "Bob move 40 70 40", "Bob /tpahere Alice", "Alice /tpaccept", "tick 60", "show Alice",
                "Bob /tpahere Alice", "leave Bob", "Alice /tpaccept");
        String alice = "[Server] Alice 10920508-d5d8-3eed-93d2-92f193afe7d7 in minecraft:overworld at ";
        has(out, "[Alice] §cYou have no pending teleport request.", "[Alice] §cPlayer 'Nobody' is not online.",
                "[Alice] §cYou cannot send a teleport request to yourself.",
                "[Alice] §6Teleport request sent to Bob. It expires in 60 seconds.",
                "[Bob] Alice wants to teleport to you. [Accept] [Deny] §7(expires in 60s)",
                "[Bob] §cRequest denied.", "[Alice] §cBob denied your teleport request.", "[Bob] §6Request accepted.",
                "[Alice] §eTeleporting in 3 seconds. Don't move!", "[Alice] §6Teleported to Bob.",
                "[Bob] §6Alice has teleported to you.", alice + "30.0 70.0 30.0 (yaw 0.0, pitch 0.0)",
                "[Alice] §cYou must wait 10 more second(s) before sending another request.",
                "[Alice] Bob wants you to teleport to them. [Accept] [Deny] §7(expires in 60s)",
                "[Alice] §6Teleported to Bob.", alice + "40.0 70.0 40.0 (yaw 0.0, pitch 0.0)",
                "[Alice] §cThat player is no longer online.");
    }

    @Test
    void warmupKeptWithinATinyStepCancelledByMovingDamageOrCombat() throws Exception {
        // Everyone joins and sets home at 0.5 64 0.5: Alice's 0.2-block step keeps her warmup
        // while Bob's 1.5-block step cancels his. Bob hitting Carol cancels Carol's warmup as
        // damage and Bob's as combat, and one tick later he still may not start a new one.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "join Bob", "join Carol", "Alice /register pw",
                "Bob /register pw", "Carol /register pw", "Alice /sethome", "Bob /sethome", "Carol /sethome",
                "Alice /home", "Alice move 0.7 64 0.5", "Bob /home", "Bob move 2 64 0.5", "tick 60", "Alice /home",
                "Bob /home", "Carol /home", "Bob attack Carol 1", "tick", "Bob /home");
        has(out, "[Alice] §eTeleporting in 3 seconds. Don't move!", "[Bob] §eTeleporting in 3 seconds. Don't move!",
                "[Bob] §cTeleport cancelled: you moved.", "[Alice] §6Teleported to home 'home'.",
                "[Alice] §cYou must wait 5 more second(s) before using /omniadmin home again.",
                "[Carol] §eTeleporting in 3 seconds. Don't move!", "[Carol] §cTeleport cancelled.",
                "[Bob] §cTeleport cancelled: you are in combat.", "[Bob] §cYou cannot teleport while in combat.");
    }
}
