/*
 * Starts the server through ServerRun on a fresh world, sends it console lines and checks what it
 * prints for the help pages, version text, reload, the configured motd, join format and ranks, and
 * for login, join/leave messages and motd switched off. ServerRun.config first starts the server
 * once to write the default config and then rewrites the given keys, so it has to run before the
 * ServerRun.run it prepares.
 */
package com.obdato.omniadmin;

import static com.obdato.omniadmin.AuthTest.has;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerInfoTest {
    @TempDir
    Path dir;

    @Test
    void helpVersionAndReload() throws Exception {
        // Page 6 is asked for to reach the out-of-range message, since the expected headers show 5
        // pages; the final show expects Alice in no team although she joined oa_x just before the
        // reload.
        String out = ServerRun.run(dir.resolve("w"), "/omniadmin help", "/omniadmin help page 5",
                "/omniadmin help page 6", "/omniadmin help nodes", "join Alice", "Alice /version",
                "/team add oa_x", "/team join oa_x Alice", "/omniadmin reload", "show Alice");
        has(out, "[Server] §6=== OmniAdmin Commands (page 1/5) ===",
                "[Server] §e/omniadmin §flogin <password> - Log in to your account",
                "[Server] §7More: §e/omniadmin help page 2 §7-- or §e/omniadmin help nodes §7for permission nodes.",
                "[Server] §6=== OmniAdmin Commands (page 5/5) ===",
                "[Server] §e/omniadmin §fversion - Show the installed OmniAdmin version",
                "[Server] §7Run §e/omniadmin help nodes §7for the full permission node reference.",
                "[Server] §cThere is no page 6. Pages go from 1 to 5.", "[Server] §6=== OmniAdmin Permission Nodes ===",
                "[Server] §eomniadmin.bypass.teleport   -- skip teleport warmup and cooldown entirely",
                "[Alice] §6OmniAdmin §fv1.0.0 §7-- developed by ExampleDev",
                "[Alice] §7Run /omniadmin help if you need a command reference.", "[Server] Added Alice to team [oa_x]",
                "[Server] §6Config values are re-read live from config/omniadmin-server.toml as soon as you save it --"
                        + " most settings already apply without this command. Chat/tab rank formatting was just"
                        + " refreshed for everyone.", "[Server] op level 0, team none");
    }

    @Test
    void joinLeaveMotdAndConfiguredRanks() throws Exception {
        Path world = dir.resolve("w"); // its first start has made the default rank 'member'
        // The literal holds two backslashes before n; config doubles each for the regex
        // replacement, so the TOML file also gets two, which TOML reads as one, and the expected
        // output shows that backslash-n splitting 'Hi' and 'there' onto two lines and &b becoming
        // §b.
        ServerRun.config(world, "motd", "\"&bHi\\\\nthere\"", "joinMessageFormat", "\"&e{prefix}{name} joined\"",
                "configuredRanks", "[\"Vip|10|&6[VIP]|Omniadmin.fly,-omniadmin.heal,*,minecraft.command.op\","
                        + " \"|5\", \"odd|x||omniadmin.afk\", \"member|3\"]");
        String out = ServerRun.run(world, "/omniadmin rank info vip", "/omniadmin rank info odd",
                "/omniadmin rank info member", "join Bob", "join Alice", "/omniadmin rank give Alice vip",
                "leave Alice", "join Alice", "/omniadmin rank list");
        // 'Vip' is listed as vip, only its omniadmin nodes are shown and they are lowercased, a
        // weight of 'x' gives 0, and member keeps weight 0 despite 'member|3'; the check below
        // expects the nameless '|5' entry never to be listed.
        has(out, "[Server] §6§6=== Rank: vip ===", "[Server] §6§eWeight: §f10", "[Server] §6§ePrefix: §r§6[VIP]",
                "[Server] §6§ePermissions: §fomniadmin.fly, -omniadmin.heal", "[Server] §6§6=== Rank: odd ===",
                "[Server] §6§eWeight: §f0", "[Server] §6§ePermissions: §fomniadmin.afk",
                "[Server] §6§6=== Rank: member ===", "[Server] §6§eWeight: §f0", "[Bob] §eBob joined", "[Bob] §bHi",
                "there", "[Bob] §eAlice joined", "[Bob] §c- §6[VIP] Alice", "[Bob] §e§6[VIP] Alice joined",
                "[Server] §6§6=== Ranks ===");
        assertFalse(out.contains("(weight 5"), out);
    }

    @Test
    void offSwitches() throws Exception {
        Path world = dir.resolve("w");
        ServerRun.config(world, "requireAuth", "false", "joinLeaveEnabled", "false", "motd", "\"\"");
        String out = ServerRun.run(world, "join Alice", "join Bob", "Alice /spawn", "Alice attack Bob 5",
                "show Bob", "leave Alice");
        has(out, "[Alice] §cThe server spawn has not been set yet.",
                "[Server] health 15.0/20.0, food 20, saturation 5.0, experience 0", "[Server] effects: none");
        // A line ending in Alice would be a leave message such as the '§c- §6[VIP] Alice' seen
        // while join/leave messages are on.
        assertFalse(out.contains("Log in") || out.contains("Alice\n") || out.contains("Welcome"), out);
    }
}
