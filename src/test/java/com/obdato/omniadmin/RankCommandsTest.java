/*
 * Checks that rank permissions reach the server's own commands and that rank display settings
 * shape chat and name tags. Grants open commands a player couldn't run before, denials close
 * commands open by default, and operators pass regardless.
 */
package com.obdato.omniadmin;

import static com.obdato.omniadmin.AuthTest.has;
import static com.obdato.omniadmin.RankTest.R;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RankCommandsTest {
    @TempDir
    Path dir;

    @Test
    void ranksGrantAndDenyHostCommands() throws Exception {
        // Before staff, Alice can't run team; before base, Bob's list works. After base reaches
        // everyone through @a, Bob's list is unknown while operator Carol's still runs. Bob,
        // already in team red, must stay in it after base gets a prefix.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "join Bob", "join Carol", "Alice /register pw",
                "Bob /register pw", "Carol /register pw", "/op Carol", R + "create staff", R + "create base",
                R + "addperm staff minecraft.command.team", R + "addperm base -minecraft.command.list",
                "Alice /team add red", "Bob /list", R + "give Alice staff", "Alice /team add red",
                "Alice /team join red Bob", R + "give @a base", "Bob /list",
                "Carol /list", R + "setprefix base &7[B]", "show Bob");
        has(out, "[Alice] Unknown command: team", "[Bob] There are 3 of a max of 20 players online: Alice, Bob, Carol",
                "[Alice] Created team [red]", "[Alice] Added Bob to team [red]", "[Bob] Unknown command: list",
                "[Carol] There are 3 of a max of 20 players online: Alice, Bob, Carol", "[Server] op level 0, team red");
    }

    @Test
    void chatFormatAndNametagOnJoin() throws Exception {
        // Alice is offline when she receives vip, so the show after she rejoins checks that her
        // team is set on join, even before login. Chat adds the prefix and suffix, then an AFK tag
        // in front of them. Bob has no rank and chats plainly.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "join Bob", "Alice /register pw", "Bob /register pw",
                R + "create vip", R + "setprefix vip &6[VIP]", R + "setsuffix vip &a+", R + "setweight vip 10",
                "leave Alice", R + "give Alice vip", "join Alice", "show Alice", "Alice /login pw", "Alice chat hi",
                "Alice /afk", "Alice chat back", "Bob chat yo");
        has(out, "[Server] op level 0, team oa_9989_67ee5fd9", "[Bob] §6[VIP] Alice §a+§7: §fhi",
                "[Bob] §7[AFK] §6[VIP] Alice §a+§7: §fback", "[Alice] Bob§7: §fyo");
    }
}
