/*
 * Builds the help command with three branches: bare help shows the first page of COMMANDS, help
 * page <number> shows a chosen page, and help nodes prints NODES. Both lists are fixed display
 * text held in static lists. page slices COMMANDS into blocks of PER_PAGE lines, and nodes prints
 * NODES whole. Each handler returns the number of entries it printed as the command result, or 0
 * when the page is out of range. The class holds no mutable state, so calls can come in any order.
 */
package com.obdato.omniadmin.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Arrays;
import java.util.List;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.util.text.StringTextComponent;

public final class HelpCommands {
    /**
     * The class has only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private HelpCommands() {
    }

    /**
     * Permission-node reference printed line by line by nodes, where each string is one chat line
     * and empty strings act as blank spacer lines. Nothing in this class checks permissions
     * against this text, so editing it changes only what help nodes shows.
     */
    private static final List<String> NODES = Arrays.asList(
            "Player commands work BOTH as /omniadmin <command> and directly as /<command>",
            "(e.g. /tpa or /omniadmin tpa). 'msg' only works as /omniadmin msg, since vanilla",
            "Minecraft already has its own top-level /msg command.",
            "",
            "omniadmin.sethome           -- sethome (default: everyone)",
            "omniadmin.home              -- home (default: everyone)",
            "omniadmin.delhome           -- delhome (default: everyone)",
            "omniadmin.spawn             -- spawn (default: everyone)",
            "omniadmin.warp              -- warp (default: everyone)",
            "omniadmin.tpa               -- tpa (default: everyone)",
            "omniadmin.tpahere           -- tpahere (default: everyone)",
            "omniadmin.duel              -- duel (default: everyone)",
            "omniadmin.vanish            -- vanish (default: OP only)",
            "omniadmin.staffchat         -- staffchat (default: OP only) -- also lets you SEE staff chat messages",
            "omniadmin.setspawn          -- setspawn (default: OP only)",
            "omniadmin.setwarp           -- setwarp (default: OP only)",
            "omniadmin.delwarp           -- delwarp (default: OP only)",
            "omniadmin.lootspawn         -- lootspawn (default: OP only)",
            "omniadmin.hologram          -- hologram (default: OP only)",
            "omniadmin.clear             -- clear (default: OP only)",
            "omniadmin.kit.<name>        -- kit <name> (default: OP only per kit)",
            "omniadmin.killall.<category>-- killall <category> (default: OP only), category is one of:",
            "                                monsters, animals, villagers, players, mobs, items, projectiles, vehicles, all",
            "omniadmin.msg               -- msg, reply (default: everyone)",
            "omniadmin.mail              -- mail send/read/clear (default: everyone)",
            "omniadmin.fly               -- fly, unfly on yourself (default: OP only)",
            "omniadmin.afk               -- afk (default: everyone)",
            "omniadmin.enderchest        -- enderchest (default: everyone)",
            "omniadmin.heal              -- heal on yourself (default: OP only)",
            "omniadmin.bypass.claim      -- ignore place-blocks/build-blocks/chest-access in every region",
            "omniadmin.bypass.teleport   -- skip teleport warmup and cooldown entirely",
            "minecraft.command.<name>    -- grant or deny any vanilla/modded command, e.g. minecraft.command.gamemode",
            "",
            "Not rank-grantable, operator-only regardless of rank: timeout, ban, mute, reload,",
            "inspect, rollback, duelspawn, lag, and everything under claim/rank/flag/backup/killall.",
            "",
            "Player claims: if playerClaimsEnabled is on in the config, regular players can claim",
            "land too -- /omniadmin claim give hands out a diamond shovel (operators get the stone",
            "hoe), capped by playerClaimMaxSize and playerMaxClaims. A player can /omniadmin unclaim,",
            "trust, and untrust their OWN regions; priority and addteam/removeteam stay operator-only.",
            "",
            "Claiming a region shows clickable [+] buttons: Show Flags, and (operators only) Set",
            "Priority and Add Team (trusts a vanilla scoreboard team the same as a trusted player --",
            "see /omniadmin claim addteam / removeteam). They only fill in the command for you to",
            "send; they don't run anything or change what any command does.",
            "",
            "Rank extras: /omniadmin rank tempgive <player> <rank> <duration> (e.g. 7d, 12h, 30m, 1d12h)",
            "grants a rank that expires automatically. /omniadmin rank meta <rank> <key> <value> sets a",
            "per-rank setting; the built-in key 'max-homes' (an integer) overrides the config's maxHomes",
            "for players with that rank (the highest value among their ranks wins).",
            "",
            "Usage in /omniadmin rank addperm: grant a node as-is, deny it with a '-' prefix",
            "(e.g. -omniadmin.home), and 'category.*' or '*' work as wildcards for granting --",
            "but '*' and 'minecraft.command.*' can never be granted (only denied), and neither",
            "can a node listed in the config's dangerousPermissionNodes."
    );

    // The full command list, split into pages so it doesn't flood the chat all at once.
    private static final List<String> COMMANDS = Arrays.asList(
            "login <password> - Log in to your account",
            "register <password> - Create an account",
            "sethome [name] - Set a home at your location",
            "home [name] - Teleport to a home",
            "delhome [name] - Delete a home",
            "setspawn - Set the server spawn (OP)",
            "spawn - Teleport to the server spawn",
            "setwarp <name> - Create a warp (OP)",
            "delwarp <name> - Delete a warp (OP)",
            "warp [name] - Teleport to a warp, or list all warps",
            "tpa <player> - Request to teleport to a player",
            "tpahere <player> - Request a player teleport to you",
            "tpaccept / tpdeny - Accept or deny a pending teleport request",
            "duel <player> - Challenge a player to a duel",
            "duelaccept / dueldeny - Accept or deny a duel challenge",
            "duelspawn - Set the duel arena point (OP)",
            "duelstats [player] - View a duel win/loss record",
            "duelleaderboard - Top players by duel wins",
            "msg <player> <message> - Send a private message",
            "reply <message> - Reply to your last private message",
            "mail send/read/clear - Offline mail",
            "fly / unfly [player] - Toggle flight",
            "afk - Toggle an AFK chat tag",
            "enderchest - Open your ender chest from anywhere",
            "heal [targets] - Heal yourself, or targets via name/@a/@p/... (OP for others)",
            "kit [name] - List kits you can use, or claim one",
            "kitadmin create/delete/cooldown/permission/list - Manage kits (OP)",
            "claim give / <region> - Get a claim tool, or claim the selected area",
            "claim priority/addteam/removeteam <region> - Advanced region settings (OP)",
            "unclaim <region> - Remove a region you own (or any, if OP)",
            "trust / untrust <region> <player> - Let someone build in your region",
            "regiontext <region> <text> - Action-bar text shown inside a region (OP)",
            "flag <region> <flag> <allow|deny|default> - Configure region protection (OP)",
            "rank create/give/addperm/... - The full permission/rank system (OP)",
            "timeout <player> <duration> [reason] - Temporary kick + rejoin block (OP)",
            "ban / unban / banlist - Permanent bans (OP)",
            "mute / unmute / mutelist - Chat mutes, timed or permanent (OP)",
            "vanish - Toggle invisibility (OP)",
            "staffchat [message] - Staff-only chat channel (OP)",
            "lag - Show estimated TPS and memory usage (OP)",
            "killall <category> [radius] - Clean up entities by category (OP)",
            "lootspawn <tier> <radius> - Spawn loot into nearby containers (OP)",
            "hologram create/remove/color/list - Floating text markers (OP)",
            "clear - Clear the container below you (OP)",
            "backup [list] - Take or list manual data backups (OP)",
            "auditlog [count] - View recent admin actions (OP)",
            "inspect - Toggle block-history inspector mode (OP)",
            "rollback <player> <minutes> [radius] - Undo recent block changes (OP)",
            "reload - Refresh live config-driven display state (OP)",
            "version - Show the installed OmniAdmin version"
    );

    /**
     * Lines per help page. With the 50 entries in COMMANDS this gives ceil(50 / 10) = 5 pages, and
     * changing it changes both the page count and the range help page accepts.
     */
    private static final int PER_PAGE = 10;

    /**
     * Each executes lambda forwards to page or nodes. The number argument is built with a minimum
     * of 1, so values below 1 are refused during parsing, while values above the last page reach
     * page and get its range message.
     */
    public static LiteralArgumentBuilder<CommandSource> helpCommand() {
        return Commands.func_197057_a("help")
                .executes(ctx -> page(ctx.getSource(), 1))
                .then(Commands.func_197057_a("page")
                        .then(Commands.func_197056_a("number", IntegerArgumentType.integer(1))
                                .executes(ctx -> page(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "number")))))
                .then(Commands.func_197057_a("nodes")
                        .executes(ctx -> nodes(ctx.getSource())));
    }

    /**
     * Prints one slice of COMMANDS between a header and a footer. It returns how many commands it
     * listed, so a result of 0 marks failure and a positive count marks success.
     */
    private static int page(CommandSource source, int pageNumber) {
        // The division is done in double so the ceiling rounds a partial last page up: 50 / 10.0 =
        // 5.0 gives 5, while 51 entries would give 6 pages with one line on the last.
        int totalPages = (int) Math.ceil(COMMANDS.size() / (double) PER_PAGE);
        // The lower bound only matters for direct calls, because the parsed argument already
        // enforces at least 1. When the page is out of range, nothing is listed and 0 is returned.
        if (pageNumber < 1 || pageNumber > totalPages) {
            source.func_197021_a(new StringTextComponent("\u00a7cThere is no page " + pageNumber + ". Pages go from 1 to " + totalPages + "."));
            return 0;
        }

        // These are zero-based slice bounds. Page 5 gives start (5 - 1) * 10 = 40 and end min(50,
        // 50) = 50, so indices 40 to 49 are shown, and min keeps a short last page from running
        // past the list.
        int start = (pageNumber - 1) * PER_PAGE;
        int end = Math.min(start + PER_PAGE, COMMANDS.size());

        source.func_197030_a(new StringTextComponent("\u00a76=== OmniAdmin Commands (page " + pageNumber + "/" + totalPages + ") ==="), false);
        // COMMANDS stores entries without the /omniadmin prefix, so each line gets it here, in
        // yellow, with the command text in white.
        for (int i = start; i < end; i++) {
            source.func_197030_a(new StringTextComponent("\u00a7e/omniadmin \u00a7f" + COMMANDS.get(i)), false);
        }
        // Pages before the last point to the next page number and to help nodes, while the last
        // page points only to help nodes.
        if (pageNumber < totalPages) {
            source.func_197030_a(new StringTextComponent("\u00a77More: \u00a7e/omniadmin help page " + (pageNumber + 1)
                    + " \u00a77-- or \u00a7e/omniadmin help nodes \u00a77for permission nodes."), false);
        } else {
            source.func_197030_a(new StringTextComponent("\u00a77Run \u00a7e/omniadmin help nodes \u00a77for the full permission node reference."), false);
        }
        // This is the count of lines actually listed: 10 for a full page, fewer for a short last
        // page.
        return end - start;
    }

    /**
     * Prints NODES in full with no paging and returns its size, blank entries included.
     */
    private static int nodes(CommandSource source) {
        source.func_197030_a(new StringTextComponent("\u00a76=== OmniAdmin Permission Nodes ==="), false);
        for (String line : NODES) {
            // An empty entry is sent as a single space instead of a bare yellow code, which gives
            // a visible blank line. Every other line is prefixed yellow.
            source.func_197030_a(new StringTextComponent(line.isEmpty() ? " " : "\u00a7e" + line), false);
        }
        return NODES.size();
    }
}
