/*
 * Checks ranks both through console commands in scripted runs and through direct calls on
 * RankData, RankStorage and RankManager. The scripted tests cover creation, inheritance, dangerous
 * nodes, membership, temporary grants and meta keys. The direct test pins how one node resolves:
 * the longest match wins, a deny wins a tie, ranks are ordered by weight with parents after their
 * children, and the default rank comes last.
 */
package com.obdato.omniadmin;

import static com.obdato.omniadmin.AuthTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdato.omniadmin.data.RankData;
import com.obdato.omniadmin.data.RankStorage;
import com.obdato.omniadmin.util.RankManager;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RankTest {
    @TempDir
    Path dir;

    /**
     * Prefix for console rank commands, shared with RankCommandsTest.
     */
    static final String R = "/omniadmin rank ";

    @Test
    void createPermsParentsWeightGiveCheckTake() throws Exception {
        // Creating A and then a reports a duplicate, so names are stored lowercase. b has weight 5
        // and outranks a, whose parent is c, giving the order b, a, c. Heal is therefore denied by
        // b, fly is granted, and c's prefix is the display. The three grants covering everything
        // or the op command are refused, while the negated op node is accepted.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "Alice /register pw", R + "create A", R + "create a",
                R + "create b", R + "create c", R + "setweight b 5", R + "setprefix c &c[C]", R + "addparent a a",
                R + "addparent a c", R + "addparent c a", R + "addperm a *", R + "addperm a minecraft.command.*",
                R + "addperm a minecraft.command.op", R + "addperm a -minecraft.command.op",
                R + "removeperm a -minecraft.command.op", R + "addperm a omniadmin.*", R + "addperm b -omniadmin.heal",
                R + "addperm c omniadmin.fly", R + "removeperm c omniadmin.x", R + "give Alice a", R + "give Alice b",
                R + "give Alice b", R + "user Alice", R + "check Alice omniadmin.heal", R + "check Alice omniadmin.fly",
                R + "check Alice x", "Alice " + R + "list", R + "removeparent a c", R + "removeparent a c", R + "take Alice b",
                R + "take Alice b", R + "user Alice");
        // The rejection text names the node twice: once as refused, and once in the negated form
        // that is still allowed.
        String no = "' cannot be granted through a rank -- it is equivalent to giving full operator access to everyone"
                + " with this rank. Denying it ('-";
        String end = "') is still allowed. See dangerousPermissionNodes in the config.";
        has(out, "[Server] §6Rank 'a' created. Configure it with setprefix, setweight and addperm.",
                "[Server] §cA rank named 'a' already exists.",
                "[Server] §6Weight of 'b' set to 5 (higher weight = higher priority).",
                "[Server] §6Prefix of 'c' is now: §r§c[C]", "[Server] §cA rank cannot inherit from itself.",
                "[Server] §6Rank 'a' now inherits everything from 'c'.",
                "[Server] §cThat would create an inheritance loop ('a' already inherits from 'c').",
                "[Server] §c'*" + no + "*" + end, "[Server] §c'minecraft.command.*" + no + "minecraft.command.*" + end,
                "[Server] §c'minecraft.command.op" + no + "minecraft.command.op" + end,
                "[Server] §6Rank 'a' now has: -minecraft.command.op",
                "[Server] §6Removed '-minecraft.command.op' from rank 'a'.", "[Server] §6Rank 'a' now has: omniadmin.*",
                "[Server] §cRank 'c' does not have 'omniadmin.x'.", "[Server] §6Gave rank 'a' to Alice.",
                "[Server] §6Gave rank 'b' to Alice.", "[Server] §cAlice already has rank 'b'.",
                "[Server] §6§eAssigned ranks: §fa, b", "[Server] §6§eEffective ranks (priority order): §fb, a, c",
                "[Server] §6§eDisplay: §r§c[C] Alice",
                "[Server] §6§eAlice / omniadmin.heal: §cDENIED §7(operators always pass)",
                "[Server] §6§eAlice / omniadmin.fly: §aGRANTED §7(operators always pass)",
                "[Server] §6§eAlice / x: §7undefined (no rank sets it; the command's default level applies)"
                        + " §7(operators always pass)", "[Alice] Unknown command: omniadmin rank",
                "[Server] §6Rank 'a' no longer inherits from 'c'.", "[Server] §c'a' does not inherit from 'c'.",
                "[Server] §6Removed rank 'b' from Alice.", "[Server] §cAlice does not have rank 'b'.",
                "[Server] §6§eEffective ranks (priority order): §fa", "[Server] §6§eDisplay: §rAlice");
    }

    @Test
    void tempgiveExpiresAndMetaMaxHomes() throws Exception {
        // Carol already holds v permanently, so the temporary grant to her is refused. After the
        // 2.1-second wait, 19 ticks still leave v on Bob and the next tick removes it, clearing
        // his display, team and assigned ranks. The expiry is therefore noticed on a tick, not as
        // soon as the time passes. max-homes 1 stops a second home until the meta is cleared.
        String out = ServerRun.run(dir.resolve("w"), "join Bob", "Bob /register pw", "join Carol", R + "create v",
                R + "setprefix v &6[V]", R + "give Carol v", R + "tempgive Bob v 5x", R + "tempgive Bob v 2s",
                R + "tempgive Carol v 2s", "show Bob", "sleep 2.1", "tick 19", R + "user Bob", "tick", "show Bob",
                R + "user Bob", R + "user Carol", R + "create m", R + "give Bob m",
                R + "meta m max-homes 1", "Bob /sethome a", "Bob /sethome b", R + "meta m max-homes clear", "Bob /sethome b");
        has(out, "[Server] §cInvalid duration '5x'. Use a number plus d/h/m/s, e.g. 7d, 12h, 30m, or 1d12h.",
                "[Server] §6Gave rank 'v' to Bob for 2s (auto-removed afterward).", "[Server] §cCarol already has rank 'v'.",
                "[Server] op level 0, team oa_9999_e3812d2f",
                "[Server] §6§eDisplay: §r§6[V] Bob", "[Bob] §eYour temporary rank 'v' has expired.",
                "[Server] op level 0, team none", "[Server] §6§eAssigned ranks: §f(none)", "[Server] §6§eAssigned ranks: §fv",
                "[Server] §6Rank 'm': max-homes = 1 §7(built-in key understood by OmniAdmin: max-homes -- an integer."
                        + " Other keys are stored but unused unless something reads them.)",
                "[Bob] §6Home 'a' has been set.",
                "[Bob] §cYou have reached the maximum number of homes (1). Use /omniadmin delhome <name> to remove one first.",
                "[Server] §6Cleared meta 'max-homes' on rank 'm'.", "[Bob] §6Home 'b' has been set.");
    }

    /**
     * OmniAdmin.fly matches omniadmin.* regardless of case. -omniadmin.heal beats omniadmin.* by
     * being longer, and a.b.c beats -a.*, while a.b falls under -a.*. x.y is granted and denied at
     * equal length, and the deny wins. b matches nothing and gives null until * is added.
     */
    @Test
    void longestMatchDenyWinsTieWeightOrderParentsDefault() {
        RankData r = new RankData("r");
        r.permissions.addAll(Arrays.asList("omniadmin.*", "-omniadmin.heal", "-a.*", "a.b.c", "x.y", "-x.y"));
        assertEquals(true, r.check("OmniAdmin.fly"));
        assertEquals(false, r.check("omniadmin.heal"));
        assertEquals(true, r.check("a.b.c"));
        assertEquals(false, r.check("a.b"));
        assertEquals(false, r.check("x.y"));
        assertNull(r.check("b"));
        r.permissions.add("*");
        assertEquals(true, r.check("b"));

        // high (weight 9) comes before low (weight 0). par follows its first child and is listed
        // once, though both inherit it, and its own weight 99 doesn't lift it ahead. The default
        // rank comes last. par's -k precedes low's k, so k is denied, and d reaches the player
        // only through the default rank.
        RankStorage st = new RankStorage();
        UUID p = UUID.randomUUID();
        for (String n : new String[] {"low", "high", "par", "def"}) st.createRank(n);
        st.getRank("high").weight = 9;
        st.getRank("par").weight = 99;
        st.getRank("high").parents.add("par");
        st.getRank("low").parents.add("par");
        st.getRank("low").permissions.add("k");
        st.getRank("par").permissions.add("-k");
        st.getRank("def").permissions.add("d");
        st.setDefaultRank("def");
        st.addMember(p, "low");
        st.addMember(p, "high");
        StringBuilder order = new StringBuilder();
        for (RankData d : RankManager.effectiveRanks(st, p)) order.append(d.name).append(' ');
        assertEquals("high par low def ", order.toString());
        assertEquals(false, RankManager.check(st, p, "k"));
        assertEquals(true, RankManager.check(st, p, "d"));
        // A temporary membership is recorded before the rank is deleted, so expireOverdue would
        // have an entry to report if the timer outlived the rank.
        st.addTempMember(p, "low", 0);
        st.deleteRank("low");
        assertTrue(st.expireOverdue().isEmpty(), "a deleted rank's timer goes with it");
    }
}
