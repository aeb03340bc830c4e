/*
 * Checks player utility commands by scripting two sessions and searching the output for expected
 * lines. The first covers flight for oneself and others, AFK set by command and cleared by
 * movement, the ender chest, the login requirement, and vanish as an invisibility effect. The
 * second covers healing permissions and kits with cooldowns and permission nodes.
 */
package com.obdato.omniadmin;

import static com.obdato.omniadmin.AdminToolsTest.has;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerToolsTest {
    @TempDir
    Path dir;

    @Test
    void flyAfkEnderChestAndVanish() throws Exception {
        // Dan joins without registering, so his command is refused. Vanish adds invisibility for
        // the largest int number of ticks. The only show taken while vanished comes after Alice is
        // killed and respawns, and it must still list that effect.
        String out = ServerRun.run(dir.resolve("world"), "join Alice", "join Bob", "/op Alice",
                "Alice /register pw", "Bob /register pw", "Alice /fly", "show Alice", "Alice /fly",
                "Alice /fly Bob", "Alice /unfly Bob", "Alice /fly Zed",
                "Bob /afk", "tick", "Bob /afk", "Bob /afk", "Bob move 3 64 3", "tick",
                "Bob /enderchest", "show Bob", "join Dan", "Dan /enderchest",
                "Alice /omniadmin vanish", "Bob attack Alice 30", "Alice respawn", "show Alice",
                "Alice /omniadmin vanish", "show Alice");
        has(out, "[Alice] §6Flight enabled.", "flight: allowed", "[Alice] §cFlight disabled.",
                "[Bob] §6Flight enabled.", "[Alice] §6Bob's flight has been enabled.",
                "[Bob] §cFlight disabled.", "[Alice] §6Bob's flight has been disabled.",
                "[Alice] §cPlayer 'Zed' is not online.",
                "[Alice] §eBob is now AFK.", "[Alice] §eBob is no longer AFK.",
                "[Bob] §eYou are no longer AFK (you moved).",
                "open container container.enderchest: empty", "[Dan] §cYou must log in first.",
                "[Alice] §6You are now vanished. §7(Note: you still show up in /list and the tab list.)",
                "effects: minecraft:invisibility amplifier 0 for 2147483647 ticks", "[Alice] §6You are now visible.");
        // Searching only after the visible message makes sure the effects line comes from the last
        // show, not from the one taken while vanished.
        has(out.substring(out.indexOf("now visible")), "effects: none");
    }

    @Test
    void healAndKits() throws Exception {
        // Bob's vip rank grants heal and the food kit node, yet he may heal only himself. The
        // 5-point hit leaves 15.0, and his own heal restores 20.0. The kit is made from Alice's 3
        // bread; its 90-second cooldown prints as 1m 30s and blocks Bob's second claim. Moving the
        // kit to a node Bob lacks refuses him, and after deletion the kit is unknown.
        String out = ServerRun.run(dir.resolve("world"), "join Alice", "join Bob", "/op Alice",
                "Alice /register pw", "Bob /register pw", "/omniadmin rank create vip",
                "/omniadmin rank addperm vip omniadmin.heal", "/omniadmin rank addperm vip omniadmin.kit.food",
                "/omniadmin rank give Bob vip", "Alice attack Bob 5", "Bob /heal Alice", "show Bob", "Bob /heal",
                "show Bob", "Alice /heal Bob",
                "Bob /kit", "Alice hold minecraft:bread 3", "Alice /omniadmin kitadmin create food",
                "Alice /omniadmin kitadmin create food", "Alice /omniadmin kitadmin cooldown food 90",
                "Bob /kit", "Bob /kit food", "Bob /kit food", "show Bob",
                "Alice /omniadmin kitadmin permission food omniadmin.kit.staff", "Bob /kit food",
                "Alice /omniadmin kitadmin list", "Alice /omniadmin kitadmin delete food", "Bob /kit food");
        has(out, "[Bob] §cYou can only heal yourself unless you're an operator.", "health 15.0/20.0",
                "[Bob] §6You have been healed.", "health 20.0/20.0", "[Alice] §6Healed Bob.",
                "[Bob] §cThere are no kits available to you right now.",
                "[Alice] §6Kit 'food' created from your inventory (1 item stack(s)). By default only operators can use it"
                        + " -- grant 'omniadmin.kit.food' to a rank to share it, and set a cooldown with /omniadmin kitadmin cooldown.",
                "[Alice] §cA kit named 'food' already exists. Delete it first with /omniadmin kitadmin delete.",
                "[Alice] §6Cooldown of kit 'food' set to 1m 30s.",
                "[Bob] §6Available kits: §efood §7(use /omniadmin kit <name>)",
                "[Bob] §6You received the 'food' kit.", "[Bob] §cYou can use this kit again in 1m 30s.",
                "slot 0: 3 minecraft:bread", "[Alice] §6Kit 'food' now requires: omniadmin.kit.staff",
                "[Bob] §cYou don't have permission to use this kit.",
                "[Alice] §e- food §7(1 item stack(s), cooldown 1m 30s, node: omniadmin.kit.staff)",
                "[Alice] §6Kit 'food' deleted.", "[Bob] §cNo kit named 'food'.");
    }
}
