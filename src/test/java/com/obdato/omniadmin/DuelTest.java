/*
 * Walks one long scripted session through the duel feature and checks its messages, stats and
 * leaderboard. A challenge needs an arena point set by an operator, and accepting moves the
 * duelists there. When a duel ends by death or by disconnect, both the result and the player's
 * state from before the duel are restored.
 */
package com.obdato.omniadmin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DuelTest {
    @TempDir
    Path dir;

    @Test
    void duelEndsOnDeathOrLogoutAndCountsStats() throws Exception {
        // Trace: the arena point is taken at Alice's 10 70 10 before she moves away. Bob first
        // denies, then accepts with nothing pending, then accepts a fresh challenge and is shown
        // at the arena. He swaps his diamond for dirt and dies to a 25-point hit. Carol's later
        // disconnect hands Alice a forfeit win, giving 2 wins, 0 losses and a 100% rate.
        String out = ServerRun.run(dir.resolve("world"), "join Alice", "join Bob", "join Carol", "/op Alice",
                "Alice /register pw", "Bob /register pw", "Carol /register pw", "/omniadmin duelleaderboard",
                "Alice /duel Bob", "Alice move 10 70 10", "Alice /omniadmin duelspawn", "Alice move 5 64 5",
                "Bob hold minecraft:diamond", "Alice /duel Bob", "Bob /dueldeny", "Bob /duelaccept",
                "Alice /duel Bob", "Bob /duelaccept", "show Bob", "Bob hold minecraft:dirt", "Alice attack Bob 25",
                "show Bob", "Carol /duel Alice", "Alice /duelaccept", "leave Carol",
                "Alice /duelstats", "Alice /duelstats Bob", "/omniadmin duelleaderboard");
        for (String s : new String[] {"[Server] §cNo duels have been recorded yet.",
                "[Alice] §cThere is no duel arena set up yet. Ask an operator to run /omniadmin duelspawn.",
                "[Alice] §6Duel arena point set to your current position.",
                "[Alice] §6Duel request sent to Bob. Expires in 60 seconds.",
                "[Bob] §eAlice has challenged you to a duel! Type §a/omniadmin duelaccept §for §c/omniadmin dueldeny§e. Expires in 60s.",
                "[Bob] §cDuel declined.", "[Alice] §cBob declined your duel challenge.",
                "[Bob] §cYou have no pending duel challenge.",
                "[Bob] §6Duel started between Alice and Bob! Your items and location are safe -- first death loses.",
                "at 10.0 70.0 10.0", "[Bob] §cYou lost the duel against Alice.", "[Alice] §6You won the duel against Bob!",
                "[Alice] §6Your opponent disconnected -- you win by forfeit!",
                "[Alice] §6Alice's duel record: §a2 win(s) §c0 loss(es) §7(100% win rate)",
                "[Alice] §6Bob's duel record: §a0 win(s) §c1 loss(es) §7(0% win rate)",
                "[Server] §6=== Duel Leaderboard ===", "[Server] §e#1 Alice §f- 2 win(s), 0 loss(es)"}) {
            assertTrue(out.contains(s), s + "\n" + out);
        }
        // The first show after the win must find Bob back at 0.5 64 0.5 with full health and the
        // diamond he held before the duel, not the dirt he held during it.
        String after = out.substring(out.indexOf("You won the duel"));
        assertTrue(after.contains("at 0.5 64.0 0.5") && after.contains("health 20.0/20.0")
                && after.contains("slot 0: 1 minecraft:diamond"), out);
    }
}
