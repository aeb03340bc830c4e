/*
 * Checks timeouts, bans, mutes and the audit log through scripted runs. Each punishment is checked
 * for its kick or refusal, its list entry and its removal, including the message for removing one
 * that isn't there. Timed punishments are run past their end with sleep.
 */
package com.obdato.omniadmin;

import static com.obdato.omniadmin.AuthTest.has;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModerationTest {
    @TempDir
    Path dir;

    @Test
    void timeoutKicksUntilItEnds() throws Exception {
        // Bob is not an operator, so his timeout command is unknown. Bob's 2-second timeout kicks
        // him, and a rejoin inside the window is kicked with the end time. After sleep 2, a rejoin
        // reaches the login prompt. A timeout run without a player kicks Alice at once; clearing
        // works once and then reports none.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "join Bob", "Alice /register pw", "Bob /register pw",
                "/op Alice", "Bob /omniadmin timeout Alice 1m", "/omniadmin timeout list", "Alice /omniadmin timeout Bob 5x",
                "Alice /omniadmin timeout Bob 2s spamming", "join Bob", "/omniadmin timeout list", "sleep 2",
                "join Bob", "/omniadmin timeout Alice 1h", "/omniadmin timeout Alice clear", "/omniadmin timeout Alice clear");
        has(out, "[Bob] Unknown command: omniadmin timeout", "[Server] §cThere are no active timeouts.",
                "[Alice] §cInvalid duration '5x'. Use a number plus d/h/m/s, e.g. 7d, 12h, 30m, or 1d12h.",
                "[Bob kicked] §cYou have been timed out for 2s.", "§fReason: §espamming",
                "[Alice] §6Bob has been timed out for 2s.", "§fReason: §espamming", "[Server] §6=== Active Timeouts ===",
                "[Bob] §eLog in: /omniadmin login <password> or /omniadmin register <password> within 60 seconds.",
                "[Alice kicked] §cYou have been timed out for 1h.", "[Server] §6Alice has been timed out for 1h.",
                "[Server] §6Timeout cleared for Alice.", "[Server] §cAlice has no active timeout.");
        // Only the start of the end time is matched, because the full timestamp changes between
        // runs.
        assertTrue(out.contains("\n[Bob kicked] §cYou are timed out until 20"), out);
        assertTrue(out.contains(" §7(by Alice, reason: spamming)\n"), out);
    }

    @Test
    void banKicksOnJoinUntilUnbannedAndAuditLog() throws Exception {
        // Starts with an empty audit log. After the ban, unban, failed unban and rejoin, it asks
        // for the two latest entries.
        String out = ServerRun.run(dir.resolve("w"), "/omniadmin auditlog", "join Bob", "Bob /register pw",
                "/omniadmin banlist", "/omniadmin ban Bob griefing", "join Bob", "/omniadmin banlist",
                "/omniadmin unban Bob", "/omniadmin unban Bob", "join Bob", "/omniadmin auditlog 2");
        has(out, "[Server] §cThe audit log is empty (or disabled in the config).", "[Server] §cNo one is currently banned.",
                "[Bob kicked] §cYou are banned from this server.", "§fReason: §egriefing", "[Server] §6Bob has been banned.",
                "[Bob kicked] §cYou are banned from this server.", "[Server] §6=== Banned Players (1) ===",
                "[Server] §eBob §7(by Server, reason: griefing)", "[Server] §6Bob has been unbanned.",
                "[Server] §cBob is not banned.",
                "[Bob] §eLog in: /omniadmin login <password> or /omniadmin register <password> within 60 seconds.",
                "[Server] §6=== Audit Log (most recent first) ===");
        // The two entries must be adjacent and newest first, unban before ban. Timestamps are
        // matched loosely by a class of digits, dashes, spaces and colons.
        assertTrue(out.matches("(?s).*\n\\[Server] §7\\[[-0-9 :]+] Server: unbanned Bob\n"
                + "\\[Server] §7\\[[-0-9 :]+] Server: banned Bob \\(reason: griefing\\)\n.*"), out);
    }

    @Test
    void muteBlocksChatUntilUnmuted() throws Exception {
        // Covers a timed mute with a reason, a permanent one with no duration, and a rejected zero
        // duration. After the unmute, Bob's chat reaches Alice. A 1-second mute followed by a
        // 1.1-second sleep has lapsed, so the final list holds only Alice's permanent mute.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "join Bob", "Alice /register pw", "Bob /register pw",
                "/omniadmin mutelist", "/omniadmin mute Bob 1h rude", "/omniadmin mute Alice", "/omniadmin mute Bob 0s",
                "Bob chat hey", "Alice chat hi", "/omniadmin mutelist", "/omniadmin unmute Bob", "/omniadmin unmute Bob",
                "Bob chat hey", "/omniadmin mute Bob 1s", "sleep 1.1", "/omniadmin mutelist");
        has(out, "[Server] §cNo one is currently muted.", "[Server] §6Bob has been muted for 1h.",
                "[Server] §6Alice has been muted permanently.",
                "[Server] §cInvalid duration '0s'. Use a number plus d/h/m/s, e.g. 7d, 12h, 30m, or 1d12h.",
                "[Bob] §cYou are muted, expires soon. Reason: rude", "[Alice] §cYou are muted.",
                "[Server] §6=== Muted Players (2) ===", "[Server] §6Bob has been unmuted.", "[Server] §cBob is not muted.",
                "[Alice] Bob§7: §fhey", "[Server] §6=== Muted Players (1) ===");
        // Bob's entry is matched only by its end, because the expiry shown before it varies.
        assertTrue(out.contains(", by Server, reason: rude)\n")
                && out.contains("[Server] §eAlice §7(permanent, by Server)"), out);
    }
}
