/*
 * Checks the login gate, the auth timeout kick and tpa expiry through scripted ServerRun sessions.
 * Its has helper is stricter than the one in AdminToolsTest: each expected line must appear as a
 * whole line and in the given order, and other tests import it.
 */
package com.obdato.omniadmin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuthTest {
    @TempDir
    Path dir;

    /** Each line is printed whole, in this order. */
    static void has(String out, String... lines) {
        // The leading newline lets the first output line match "\n" + line + "\n" as well.
        String all = "\n" + out;
        int at = 0;
        for (String line : lines) {
            // When the text is not found, indexOf gives -1, so at becomes 0 and the assert fails;
            // on a hit, at is the start of that line, so a repeated expected line must match a
            // later copy. For lines "a", "a" in "a\nb\na\n": all is "\na\nb\na\n", the first
            // search finds 0 so at is 1, and the second search starts at 1 and finds 4.
            at = all.indexOf("\n" + line + "\n", at) + 1;
            assertTrue(at > 0, line + " in:\n" + out);
        }
    }

    @Test
    void gateHoldsUntilRegisterOrLogin() throws Exception {
        // Before registering, Alice's six home, warp, spawn and tpa commands are refused, neither
        // she nor Bob loses health when they trade blows, and her break leaves the stone. Once she
        // registers, Bob's hit takes her to 15 health, her effects are gone and her break works.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "join Bob", "show Alice",
                "Alice /omniadmin login pw", "Alice /home", "Alice /sethome", "Alice /delhome", "Alice /spawn",
                "Alice /warp x", "Alice /tpa Bob",
                "Bob /register pw", "Bob /omniadmin register pw", "Bob attack Alice 5", "Alice attack Bob 5",
                "setblock 1 64 1 minecraft:stone", "Alice break 1 64 1", "show 1 64 1", "show Alice", "show Bob",
                "Alice /register secret", "Bob attack Alice 5", "Alice break 1 64 1", "show Alice", "show 1 64 1",
                "leave Bob", "join Bob", "Bob /login nope", "Bob /login pw", "show Bob");
        String health = "[Server] health 20.0/20.0, food 20, saturation 5.0, experience 0", none = "[Server] effects: none";
        has(out, "[Alice] §eLog in: /omniadmin login <password> or /omniadmin register <password> within 60 seconds.",
                "[Server] effects: minecraft:blindness amplifier 1 for 1200 ticks, minecraft:slowness amplifier 5"
                        + " for 1200 ticks, minecraft:mining_fatigue amplifier 5 for 1200 ticks",
                "[Alice] §cYou don't have an account yet. Use /omniadmin register <password> first.",
                "[Alice] §cYou must log in first.", "[Alice] §cYou must log in first.",
                "[Alice] §cYou must log in first.", "[Alice] §cYou must log in first.",
                "[Alice] §cYou must log in first.", "[Alice] §cYou must log in first.",
                "[Bob] §6Account created and logged in.",
                "[Bob] §cYou already have an account. Use /omniadmin login <password>.",
                "[Server] 1 64 1 minecraft:overworld: minecraft:stone", health, health, none,
                "[Alice] §6Account created and logged in.", "[Server] health 15.0/20.0, food 20, saturation 5.0, experience 0",
                none, "[Server] 1 64 1 minecraft:overworld: minecraft:air",
                "[Bob] §cWrong password.", "[Bob] §6Login successful.", none);
    }

    @Test
    void timeoutKickAndTpaExpiry() throws Exception {
        // both wait the same five seconds, so they share the one run
        Path world = dir.resolve("w");
        ServerRun.config(world, "authTimeoutSeconds", "5", "tpaRequestTimeoutSeconds", "5");
        // Alice never logs in and is kicked, and Carol's tpaccept after the wait finds Bob's
        // request expired, so /list drops from 3 players to 2.
        String out = ServerRun.run(world, "join Alice", "join Bob", "join Carol", "Bob /register pw",
                "Carol /register pw", "Bob /tpa Carol", "tick", "/list", "sleep 5.2", "tick", "Carol /tpaccept", "/list");
        has(out, "[Alice] §eLog in: /omniadmin login <password> or /omniadmin register <password> within 5 seconds.",
                "[Bob] §6Teleport request sent to Carol. It expires in 5 seconds.",
                "[Server] There are 3 of a max of 20 players online: Alice, Bob, Carol",
                "[Alice kicked] §cKicked: Authentication timeout.", "[Carol] §cYou have no pending teleport request.",
                "[Server] There are 2 of a max of 20 players online: Bob, Carol");
    }
}
