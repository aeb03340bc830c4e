/*
 * Checks block logging through the inspector, which reports who broke or placed a clicked block,
 * and through rollback, which undoes one player's logged changes. The script makes the changes
 * first, inspects them in inspector mode, and then rolls back Bob's work in two steps.
 */
package com.obdato.omniadmin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InspectTest {
    @TempDir
    Path dir;

    @Test
    void inspectShowsAndRollbackUndoesAPlayersBlocks() throws Exception {
        // Bob breaks stone at 1 64 1, places dirt at 2 64 2, and places then breaks dirt at 3 64
        // 3. Dan never registers, and the click at 5 64 5 is expected to find no history. With the
        // extra argument 2, only one change is undone and 2 64 2 stays dirt. The call run without
        // a player then reports 4 changes, leaving stone at 1 64 1 and air at 2 and 3.
        String out = ServerRun.run(dir.resolve("world"), "join Alice", "join Bob", "join Dan", "/op Alice",
                "Alice /register pw", "Bob /register pw", "setblock 1 64 1 minecraft:stone", "Bob break 1 64 1",
                "Bob place 2 64 2 minecraft:dirt", "Bob place 3 64 3 minecraft:dirt", "Bob break 3 64 3",
                "setblock 5 64 5 minecraft:stone", "Dan break 5 64 5",
                "Alice /omniadmin inspect", "Alice left 1 64 1", "Alice right 3 64 3", "Alice left 5 64 5",
                "Alice /omniadmin inspect", "Alice /omniadmin rollback Zed 5", "Alice /omniadmin rollback Bob 5 2",
                "show 2 64 2", "/omniadmin rollback Bob 5", "show 1 64 1", "show 2 64 2", "show 3 64 3");
        // At 3 64 3, the break line is followed by another history line, so the later break is
        // listed before the earlier placement.
        for (String s : new String[] {"[Alice] §6Inspector mode ON. Click any block to see who broke/placed it. "
                + "Run /omniadmin inspect again to turn it off.", "[Alice] §6=== History at 1, 64, 1 ===",
                "] §eBob §cbroke §fminecraft:stone", "[Alice] §6=== History at 3, 64, 3 ===",
                "] §eBob §cbroke §fminecraft:dirt\n[Alice] §7[", "] §eBob §aplaced §fminecraft:dirt",
                "[Alice] §cNo logged history for this block.", "[Alice] §6Inspector mode OFF.",
                "[Alice] §cNo logged changes by 'Zed' match that window here.",
                "[Alice] §6Rolled back 1 block change(s) by 'Bob'.", "2 64 2 minecraft:overworld: minecraft:dirt",
                "[Server] §6Rolled back 4 block change(s) by 'Bob'.", "1 64 1 minecraft:overworld: minecraft:stone",
                "2 64 2 minecraft:overworld: minecraft:air", "3 64 3 minecraft:overworld: minecraft:air"}) {
            assertTrue(out.contains(s), s + "\n" + out);
        }
    }
}
