/*
 * Checks region claiming end to end through scripted ServerRun sessions: the admin and player
 * claim tools, trust, teams, the rank bypass, overlapping priorities, region text and player claim
 * limits. The region helper puts the same setup before every script, and block builds the reply
 * that a show of a block at y 64 in the overworld gives.
 */
package com.obdato.omniadmin;

import static com.obdato.omniadmin.AuthTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClaimTest {
    @TempDir
    Path dir;

    /**
     * The reply Bob gets whenever an action in a protected region is refused with the default deny
     * message.
     */
    static final String DENY = "[Bob] §cAction denied: Protected area!";

    /** Alice (operator) and Bob logged in, Alice's region 'a' claimed from 0 64 0 to 10 64 10; then the lines. */
    static String[] region(String... lines) {
        // Corners 0 64 0 and 10 64 10 are inclusive, so the region is 11 by 11, and it is claimed
        // for the full 256-block height.
        List<String> all = new ArrayList<>(Arrays.asList("join Alice", "join Bob", "Alice /register pw",
                "Bob /register pw", "/op Alice", "Alice /omniadmin claim give", "Alice left 0 64 0",
                "Alice right 10 64 10", "Alice /omniadmin claim a"));
        all.addAll(Arrays.asList(lines));
        return all.toArray(new String[0]);
    }

    /**
     * E.g. block(5, 5, "stone") is "[Server] 5 64 5 minecraft:overworld: minecraft:stone".
     */
    static String block(int x, int z, String id) {
        return "[Server] " + x + " 64 " + z + " minecraft:overworld: minecraft:" + id;
    }

    @Test
    void claimWithTheToolThenTrustListAndUnclaim() throws Exception {
        // Bob is no operator and player claims are off, so he cannot get a tool, build, manage
        // trust or unclaim. Once Alice trusts him his break works, and after the untrust it is
        // denied again. The nether claim fails because the corners were picked in the overworld,
        // and the left click while Alice is deopped shows that the admin tool needs an operator.
        String out = ServerRun.run(dir.resolve("w"), region("show Alice", "Alice /omniadmin claim a",
                "Bob /omniadmin claim give", "setblock 5 64 5 minecraft:stone", "Bob break 5 64 5",
                "Bob place 6 64 6 minecraft:stone", "show 5 64 5", "show 6 64 6", "Bob /omniadmin trust a Bob",
                "Alice /omniadmin trust a bob", "Bob break 5 64 5", "show 5 64 5", "Alice /omniadmin untrust a Bob",
                "Bob place 5 64 5 minecraft:stone", "Alice /omniadmin list", "Bob /omniadmin unclaim a",
                "Alice move 0 64 0 minecraft:the_nether", "Alice /omniadmin claim n", "/deop Alice",
                "Alice left 1 64 1", "/op Alice", "Alice /omniadmin unclaim a", "Alice /omniadmin list",
                "Alice /omniadmin unclaim a", "Bob place 5 64 5 minecraft:stone", "show 5 64 5"));
        // The admin tool is a stone hoe marked with its own NBT tag.
        assertTrue(out.contains("[Server]   slot 0: 1 minecraft:stone_hoe {omniadmin_claim_tool:1b,"), out);
        // A selection counts only the picked heights (11 x 1 x 11), while the claim spans y 0 to
        // 255.
        has(out, "[Alice] §6You received the Claim Tool. Left-click a block for corner 1, right-click a block for"
                        + " corner 2, then run /omniadmin claim <region-name>.", "[Alice] §6Corner 1 set: §b0§f, §b64§f, §b0",
                "[Alice] §6Corner 2 set: §b10§f, §b64§f, §b10",
                "[Alice] §eSelection: 11 x 1 x 11 blocks. Now run /omniadmin claim <region-name>",
                "[Alice] §6Region 'a' claimed! §7(11 x 256 x 11 blocks)", "[+] Show Flags  [+] Set Priority  [+] Add Team",
                "[Alice] §cThere is already a region with that name.",
                "[Bob] §cPlayer claims are currently disabled on this server.", DENY, DENY, block(5, 5, "stone"),
                block(6, 6, "air"), "[Bob] §cYou can only manage trust in regions you own (or be an operator).",
                "[Alice] §6bob has been added as trusted in region 'a'.", block(5, 5, "air"),
                "[Alice] §6Trust has been revoked from Bob in region 'a'.", DENY, "[Alice] §6=== Protected Regions ===",
                "[Alice] §e- a §7(minecraft:overworld, priority 0) §fsize: 11x256x11 §f| from: §b0§f, §b0§f, §b0 §f|"
                        + " to: §b10§f, §b255§f, §b10",
                "[Bob] §cYou can only unclaim regions you own (or be an operator).",
                "[Alice] §cYour selection was made in a different dimension. Select the corners again here.",
                "[Alice] §cOnly operators can use the admin Claim Tool.", "[Alice] §6Region 'a' has been removed.",
                "[Alice] §cThere are no protected regions registered.", "[Alice] §cNo region with that name.",
                block(5, 5, "stone"));
    }

    @Test
    void teamsBypassRankPriorityAndRegionText() throws Exception {
        // A team can be added only once it exists, and only once; while Bob is in it, he builds
        // freely. The rank with omniadmin.bypass.claim lets him break without trust. Region s,
        // from 4 to 6, sits inside a and allows building. With both at priority 0, the smaller s
        // wins and Bob's break succeeds; after a's priority goes to 5, the break is denied.
        String out = ServerRun.run(dir.resolve("w"), region("/omniadmin claim addteam a crew", "/team add crew",
                "/omniadmin claim addteam a crew", "/omniadmin claim addteam a crew", "/team join crew Bob",
                "Bob place 1 64 1 minecraft:stone", "show 1 64 1", "/omniadmin claim removeteam a crew",
                "/omniadmin claim removeteam a crew", "Bob break 1 64 1", "/omniadmin rank create builder",
                "/omniadmin rank addperm builder omniadmin.bypass.claim", "/omniadmin rank give Bob builder",
                "Bob break 1 64 1", "show 1 64 1", "spawn boat 1 64 2", "Bob mount #3",
                "Alice left 4 64 4", "Alice right 6 64 6", "Alice /omniadmin claim s",
                "Alice /omniadmin flag s build-blocks allow", "/omniadmin rank take Bob builder",
                "setblock 5 64 5 minecraft:stone", "Bob break 5 64 5", "show 5 64 5", "/omniadmin claim priority a 5",
                "setblock 5 64 5 minecraft:stone", "Bob break 5 64 5", "show 5 64 5", "/omniadmin claim priority z 5",
                "Alice /omniadmin regiontext a &aHi &bthere", "Bob move 50 64 50", "tick 20", "Bob move 5 64 5",
                "tick 19", "Bob chat 19", "tick", "Alice /omniadmin regiontext a clear", "tick 20"));
        // Bob's "19" chat marks 19 ticks after he re-enters the region: his action bar text must
        // come only after it, on the next tick.
        has(out, "[Server] §cNo team named 'crew' exists. Create it first with vanilla's /team add crew.",
                "[Server] §6Team 'crew' can now build, break and use chests in region 'a' freely.",
                "[Server] §cTeam 'crew' is already trusted in region 'a'.", block(1, 1, "stone"),
                "[Server] §6Team 'crew' is no longer trusted in region 'a'.",
                "[Server] §cTeam 'crew' is not trusted in region 'a'.", DENY, "[Server] §6Gave rank 'builder' to Bob.",
                block(1, 1, "air"), DENY, "[Alice] §eThis overlaps: a. All regions here have priority 0 by default -- the"
                        + " smallest region wins ties. Use /omniadmin claim priority <region> <value> to control this explicitly.",
                block(5, 5, "air"), "[Server] §6Priority of 'a' set to 5. Where regions overlap, the higher priority wins.",
                DENY, block(5, 5, "stone"), "[Server] §cNo region with that name.",
                "[Alice] §6Display text set for region 'a'. Anyone standing inside will now see it.",
                "[Alice action bar] §aHi §bthere", "[Bob] Bob§7: §f19", "[Bob action bar] §aHi §bthere",
                "[Alice] §6Display text cleared for region 'a'.");
        // Over the 40 ticks before the text is cleared, Alice sees it exactly twice and Bob once;
        // the 20 ticks after the clear add none.
        assertEquals(2, out.split("\\[Alice action bar]").length - 1, out);
        assertEquals(1, out.split("\\[Bob action bar]").length - 1, out);
    }

    @Test
    void playerClaimsWithinTheirLimitsAndTheConfiguredDenyMessageAndFire() throws Exception {
        Path world = dir.resolve("w");
        // customDenyMessage is a JSON string, so its quotes are part of the value. With
        // limitedFireSpread off, the fire placed later must stay.
        ServerRun.config(world, "playerClaimsEnabled", "true", "playerClaimMaxSize", "5", "playerMaxClaims", "1",
                "customDenyMessage", "\"§dNope\"", "limitedFireSpread", "false");
        // The first selection is 7 blocks along x, over the limit of 5; moving corner 2 to 24 64
        // 24 gives a 5 by 5 home. A second claim is refused at the one-claim limit. Carol gets the
        // custom deny message and cannot unclaim home or claim over it. After Bob unclaims home,
        // the same selection is claimed as two.
        String out = ServerRun.run(world, "join Bob", "join Carol", "Bob /register pw", "Carol /register pw",
                "Bob /omniadmin claim give", "show Bob", "Bob left 20 64 20", "Bob right 26 64 20",
                "Bob /omniadmin claim big", "Bob right 24 64 24", "Bob /omniadmin claim home", "Bob /omniadmin claim two",
                "Carol break 22 64 22", "Carol /omniadmin unclaim home", "Carol /omniadmin claim give",
                "Carol left 21 64 21", "Carol right 22 64 22", "Carol /omniadmin claim mine",
                "Bob place 22 64 23 minecraft:fire",
                "show 22 64 23", "Bob /omniadmin unclaim home", "Bob /omniadmin claim two");
        // Player claims use a separate tool, a diamond shovel with a different NBT tag.
        assertTrue(out.contains("[Server]   slot 0: 1 minecraft:diamond_shovel {omniadmin_player_claim_tool:1b,"), out);
        has(out, "[Bob] §6Corner 2 set: §b26§f, §b64§f, §b20",
                "[Bob] §cThat area is too large. The maximum length of any side is 5 blocks.",
                "[Bob] §6Region 'home' claimed! §7(5 x 256 x 5 blocks)", "[+] Show Flags",
                "[Bob] §cYou already own 1 region(s), the maximum allowed is 1. Unclaim one first with /omniadmin"
                        + " unclaim <region>.", "[Carol] §dNope",
                "[Carol] §cYou can only unclaim regions you own (or be an operator).",
                "[Carol] §cThat area overlaps region 'home'. You can only claim over regions you own (or be an operator).",
                block(22, 23, "fire"),
                "[Bob] §6Region 'home' has been removed.", "[Bob] §6Region 'two' claimed! §7(5 x 256 x 5 blocks)");
    }
}
