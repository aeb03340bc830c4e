/*
 * Builds the rank command tree and carries out each branch against the rank storage of the
 * source's server. Handlers look up RankStorage, check the rank, node or player arguments, and
 * then change RankData fields or memberships. Where a RankData is edited directly they call
 * markDirty, and most then call afterChange so displays and client command trees pick up the
 * change. Replies go through ok, which returns 1, and fail, which returns 0, so each command's
 * result is either a 0/1 flag or a count of the items handled.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.RankData;
import com.obdato.omniadmin.data.RankStorage;
import com.obdato.omniadmin.util.AuditLog;
import com.obdato.omniadmin.util.DurationUtil;
import com.obdato.omniadmin.util.RankDisplay;
import com.obdato.omniadmin.util.RankManager;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ISuggestionProvider;
import net.minecraft.command.arguments.GameProfileArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;

/**
 * Defines the rank ... command branch: rank lifecycle (create,
 * delete, list, info), appearance (prefix, suffix, weight), inheritance and
 * permission nodes on ranks, assignment (give, tempgive, take, user), and
 * diagnostics (check).
 *
 * Every subcommand here requires permission level 2.
 */
public final class RankCommands {
    /**
     * Never instantiated; every member is static and reached through rankCommand or afterChange.
     */
    private RankCommands() {}

    /** Suggests every currently defined rank name for rank-name arguments. */
    private static final SuggestionProvider<CommandSource> RANK_SUGGESTIONS =
        (ctx, builder) -> ISuggestionProvider
            .func_197005_b(RankStorage.get(ctx.getSource().func_197028_i()).getRanks().keySet(), builder);

    /**
     * Builds a single-word argument with rank-name completion. The suggestions are only hints, so
     * every handler still checks that the rank exists, and word() keeps names free of spaces.
     */
    private static RequiredArgumentBuilder<CommandSource, String> rankArg(String name) {
        return Commands.func_197056_a(name, StringArgumentType.word()).suggests(RANK_SUGGESTIONS);
    }

    /**
     * Reads a string argument by the name it was registered under; the name must match a node on
     * the path that matched, or Brigadier rejects the lookup.
     */
    private static String arg(CommandContext<CommandSource> ctx, String name) {
        return StringArgumentType.getString(ctx, name);
    }

    /**
     * Rank-name arguments are lowercased before any handler sees them, so "Admin" and "admin"
     * reach the same stored rank. Prefix and suffix text, meta values and permission nodes keep
     * their case at this point. The create branch uses a plain word argument instead of rankArg
     * because the rank does not exist yet, and meta sits among the assignment branches although it
     * edits a rank. The returned builder is meant to be attached under a parent command, as the
     * list reply's usage hint shows.
     */
    public static LiteralArgumentBuilder<CommandSource> rankCommand() {
        // Greedy string arguments consume the rest of the input, so text, node and value are
        // always the last argument in their chain. The setweight range of 0 to 9999 is enforced by
        // the argument type before setWeight runs.
        return Commands.func_197057_a("rank")
            .requires(s -> s.func_197034_c(2))
            // Lifecycle
            .then(Commands.func_197057_a("create")
                .then(Commands.func_197056_a("name", StringArgumentType.word())
                    .executes(ctx -> create(ctx.getSource(), arg(ctx, "name").toLowerCase()))))
            .then(Commands.func_197057_a("delete")
                .then(rankArg("name")
                    .executes(ctx -> delete(ctx.getSource(), arg(ctx, "name").toLowerCase()))))
            .then(Commands.func_197057_a("list")
                .executes(ctx -> list(ctx.getSource())))
            .then(Commands.func_197057_a("info")
                .then(rankArg("name")
                    .executes(ctx -> info(ctx.getSource(), arg(ctx, "name").toLowerCase()))))
            // Appearance (& color codes)
            .then(Commands.func_197057_a("setprefix")
                .then(rankArg("name")
                    .then(Commands.func_197056_a("text", StringArgumentType.greedyString())
                        .executes(ctx -> setPrefix(ctx.getSource(),
                            arg(ctx, "name").toLowerCase(), arg(ctx, "text"))))))
            .then(Commands.func_197057_a("setsuffix")
                .then(rankArg("name")
                    .then(Commands.func_197056_a("text", StringArgumentType.greedyString())
                        .executes(ctx -> setSuffix(ctx.getSource(),
                            arg(ctx, "name").toLowerCase(), arg(ctx, "text"))))))
            .then(Commands.func_197057_a("setweight")
                .then(rankArg("name")
                    .then(Commands.func_197056_a("weight",
                            IntegerArgumentType.integer(0, 9999))
                        .executes(ctx -> setWeight(ctx.getSource(),
                            arg(ctx, "name").toLowerCase(),
                            IntegerArgumentType.getInteger(ctx, "weight"))))))
            .then(Commands.func_197057_a("setdefault")
                .then(rankArg("name")
                    .executes(ctx -> setDefault(ctx.getSource(), arg(ctx, "name").toLowerCase()))))
            .then(Commands.func_197057_a("cleardefault")
                .executes(ctx -> clearDefault(ctx.getSource())))
            // Permission nodes on a rank ("-" denies a node)
            .then(Commands.func_197057_a("addperm")
                .then(rankArg("name")
                    .then(Commands.func_197056_a("node", StringArgumentType.greedyString())
                        .executes(ctx -> addPerm(ctx.getSource(),
                            arg(ctx, "name").toLowerCase(), arg(ctx, "node"))))))
            .then(Commands.func_197057_a("removeperm")
                .then(rankArg("name")
                    .then(Commands.func_197056_a("node", StringArgumentType.greedyString())
                        .executes(ctx -> removePerm(ctx.getSource(),
                            arg(ctx, "name").toLowerCase(), arg(ctx, "node"))))))
            // Inheritance
            .then(Commands.func_197057_a("addparent")
                .then(rankArg("name")
                    .then(rankArg("parent")
                        .executes(ctx -> addParent(ctx.getSource(),
                            arg(ctx, "name").toLowerCase(), arg(ctx, "parent").toLowerCase())))))
            .then(Commands.func_197057_a("removeparent")
                .then(rankArg("name")
                    .then(rankArg("parent")
                        .executes(ctx -> removeParent(ctx.getSource(),
                            arg(ctx, "name").toLowerCase(), arg(ctx, "parent").toLowerCase())))))
            // Assignment
            .then(Commands.func_197057_a("give")
                .then(Commands.func_197056_a("player", GameProfileArgument.func_197108_a())
                    .then(rankArg("rank")
                        .executes(ctx -> give(ctx, arg(ctx, "rank").toLowerCase())))))
            .then(Commands.func_197057_a("tempgive")
                .then(Commands.func_197056_a("player", GameProfileArgument.func_197108_a())
                    .then(rankArg("rank")
                        .then(Commands.func_197056_a("duration", StringArgumentType.word())
                            .executes(ctx -> tempGive(ctx, arg(ctx, "rank").toLowerCase(),
                                arg(ctx, "duration")))))))
            .then(Commands.func_197057_a("meta")
                .then(rankArg("name")
                    .then(Commands.func_197056_a("key", StringArgumentType.word())
                        .then(Commands.func_197056_a("value", StringArgumentType.greedyString())
                            .executes(ctx -> setMeta(ctx.getSource(),
                                arg(ctx, "name").toLowerCase(), arg(ctx, "key").toLowerCase(),
                                arg(ctx, "value")))))))
            .then(Commands.func_197057_a("take")
                .then(Commands.func_197056_a("player", GameProfileArgument.func_197108_a())
                    .then(rankArg("rank")
                        .executes(ctx -> take(ctx, arg(ctx, "rank").toLowerCase())))))
            .then(Commands.func_197057_a("user")
                .then(Commands.func_197056_a("player", GameProfileArgument.func_197108_a())
                    .executes(ctx -> user(ctx))))
            // Diagnostics
            .then(Commands.func_197057_a("check")
                .then(Commands.func_197056_a("player", GameProfileArgument.func_197108_a())
                    .then(Commands.func_197056_a("node", StringArgumentType.greedyString())
                        .executes(ctx -> check(ctx, arg(ctx, "node"))))));
    }

    // ------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------

    private static int create(CommandSource s, String name) {
        // createRank returning null is treated as a name clash; no other check is made on the name
        // here.
        RankStorage st = RankStorage.get(s.func_197028_i());
        if (st.createRank(name) == null) {
            return fail(s, "A rank named '" + name + "' already exists.");
        }
        // Only create, delete, addPerm, the assignment commands and setMeta write audit entries;
        // appearance and inheritance edits do not.
        AuditLog.log(s, "created rank '" + name + "'");
        return ok(s, "Rank '" + name + "' created. Configure it with setprefix, setweight and addperm.");
    }

    private static int delete(CommandSource s, String name) {
        RankStorage st = RankStorage.get(s.func_197028_i());
        // deleteRank reporting false means nothing was removed, so afterChange and the audit entry
        // are skipped.
        if (!st.deleteRank(name)) {
            return fail(s, "No rank named '" + name + "'.");
        }
        // Other ranks' parent lists and all player assignments were just
        // cleaned up -- make that visible immediately
        afterChange(s.func_197028_i());
        AuditLog.log(s, "deleted rank '" + name + "'");
        return ok(s, "Rank '" + name + "' deleted (removed from all players and from other ranks' parents).");
    }

    /**
     * Lists all ranks, highest weight first, and returns how many were listed; an empty storage
     * returns 0 through fail.
     */
    private static int list(CommandSource s) {
        RankStorage st = RankStorage.get(s.func_197028_i());
        if (st.getRanks().isEmpty()) {
            return fail(s, "No ranks have been created yet. Use /omniadmin rank create <name>.");
        }
        // Highest weight first (highest priority first)
        List<RankData> sorted = new ArrayList<>(st.getRanks().values());
        // b is compared before a, which gives descending order: weights 10, 50 and 0 are shown as
        // 50, 10, 0. List.sort is stable, so equal weights keep the map's iteration order.
        sorted.sort((a, b) -> Integer.compare(b.weight, a.weight));
        ok(s, "§6=== Ranks ===");
        for (RankData r : sorted) {
            // Each line ends with a sample "Name" wrapped in the rank's prefix and suffix. The §r
            // before it resets the line's colours so the preview shows only the rank's own codes.
            // The suffix gets a separating space only when it is non-empty.
            String line = "§e- " + r.name + " §7(weight " + r.weight + ", " + st.countMembers(r.name) + " player(s))"
                + (r.name.equals(st.getDefaultRankName()) ? " §a[default]" : "")
                + " §r" + r.prefix + "Name" + (r.suffix.isEmpty() ? "" : " " + r.suffix);
            ok(s, line);
        }
        return sorted.size();
    }

    /**
     * Prints one rank's settings and returns 1. Parents and permissions are joined in their
     * collection's iteration order, and the player count comes from countMembers.
     */
    private static int info(CommandSource s, String name) {
        RankStorage st = RankStorage.get(s.func_197028_i());
        RankData r = st.getRank(name);
        if (r == null) {
            return fail(s, "No rank named '" + name + "'.");
        }
        ok(s, "§6=== Rank: " + r.name + " ===");
        ok(s, "§eWeight: §f" + r.weight
            + (r.name.equals(st.getDefaultRankName()) ? " §a(default rank)" : ""));
        ok(s, "§ePrefix: §r" + (r.prefix.isEmpty() ? "§7(none)" : r.prefix));
        ok(s, "§eSuffix: §r" + (r.suffix.isEmpty() ? "§7(none)" : r.suffix));
        ok(s, "§eParents: §f" + (r.parents.isEmpty() ? "(none)" : String.join(", ", r.parents)));
        ok(s, "§ePermissions: §f" + (r.permissions.isEmpty() ? "(none)" : String.join(", ", r.permissions)));
        ok(s, "§ePlayers: §f" + st.countMembers(r.name));
        return 1;
    }

    // ------------------------------------------------------------------
    // Appearance
    // ------------------------------------------------------------------

    private static int setPrefix(CommandSource s, String name, String text) {
        // setPrefix and setSuffix share the same shape and differ only in the field they write.
        RankStorage st = RankStorage.get(s.func_197028_i());
        RankData r = st.getRank(name);
        if (r == null) {
            return fail(s, "No rank named '" + name + "'.");
        }
        // "clear" in any case empties the prefix. Any other text has every '&' turned into '§', so
        // "&c[Admin] " is stored as "§c[Admin] ".
        r.prefix = text.equalsIgnoreCase("clear") ? "" : text.replace('&', '§');
        // The field was written on the RankData directly, so the storage is flagged as changed
        // here.
        st.markDirty();
        afterChange(s.func_197028_i());
        return ok(s, "Prefix of '" + name + "' is now: §r" + (r.prefix.isEmpty() ? "(none)" : r.prefix));
    }

    private static int setSuffix(CommandSource s, String name, String text) {
        RankStorage st = RankStorage.get(s.func_197028_i());
        RankData r = st.getRank(name);
        if (r == null) {
            return fail(s, "No rank named '" + name + "'.");
        }
        // Same rule as the prefix: "clear" empties it, and otherwise '&' becomes '§' throughout.
        r.suffix = text.equalsIgnoreCase("clear") ? "" : text.replace('&', '§');
        st.markDirty();
        afterChange(s.func_197028_i());
        return ok(s, "Suffix of '" + name + "' is now: §r" + (r.suffix.isEmpty() ? "(none)" : r.suffix));
    }

    private static int setWeight(CommandSource s, String name, int weight) {
        RankStorage st = RankStorage.get(s.func_197028_i());
        RankData r = st.getRank(name);
        if (r == null) {
            return fail(s, "No rank named '" + name + "'.");
        }
        // No range check is needed because the argument type already limits the value to 0 to
        // 9999.
        r.weight = weight;
        st.markDirty();
        afterChange(s.func_197028_i());
        return ok(s, "Weight of '" + name + "' set to " + weight + " (higher weight = higher priority).");
    }

    private static int setDefault(CommandSource s, String name) {
        RankStorage st = RankStorage.get(s.func_197028_i());
        // Only an existing rank can become the default; setDefaultRank is not followed by
        // markDirty here.
        if (st.getRank(name) == null) {
            return fail(s, "No rank named '" + name + "'.");
        }
        st.setDefaultRank(name);
        afterChange(s.func_197028_i());
        return ok(s, "'" + name + "' is now the default rank: it applies to every player, even those with no rank assigned.");
    }

    private static int clearDefault(CommandSource s) {
        RankStorage st = RankStorage.get(s.func_197028_i());
        // Passing null removes the default; this succeeds even when no default was set.
        st.setDefaultRank(null);
        afterChange(s.func_197028_i());
        return ok(s, "There is no default rank anymore.");
    }

    // ------------------------------------------------------------------
    // Permission nodes on a rank
    // ------------------------------------------------------------------

    private static int addPerm(CommandSource s, String name, String rawNode) {
        RankStorage st = RankStorage.get(s.func_197028_i());
        RankData r = st.getRank(name);
        if (r == null) {
            return fail(s, "No rank named '" + name + "'.");
        }
        // Nodes are normalised before validation and storage, so "  Essentials.Home " becomes
        // "essentials.home". The greedy argument can carry inner spaces, which the next check
        // rejects.
        String node = rawNode.trim().toLowerCase();
        // A bare "-" would deny an empty node, so it is refused along with empty input.
        if (node.isEmpty() || node.equals("-") || node.contains(" ")) {
            return fail(s, "Invalid permission node.");
        }
        // The blanket wildcards and the operator-equivalent nodes listed in
        // the config may not be granted through a rank -- denying them ("-"
        // prefix, which only ever removes privileges) stays allowed.
        boolean isDeny = node.startsWith("-");
        // Strips one leading "-" to get the node's grant form, so "-fly.use" gives isDeny true and
        // grantForm "fly.use".
        String grantForm = isDeny ? node.substring(1) : node;
        // The blocked list applies only when granting. The config list is read on every call, so
        // config edits take effect without rebuilding the command.
        if (!isDeny && (grantForm.equals("*") || grantForm.equals("minecraft.command.*")
                || OmniAdminConfig.DANGEROUS_PERMISSION_NODES.get().contains(grantForm))) {
            return fail(s, "'" + grantForm + "' cannot be granted through a rank -- it is "
                + "equivalent to giving full operator access to everyone with this rank. Denying "
                + "it ('-" + grantForm + "') is still allowed. See dangerousPermissionNodes in "
                + "the config.");
        }
        // A node is '+grant' or '-deny', never both at once. If the opposite
        // form exists on the same rank, replace it instead of accumulating both.
        String opposite = isDeny ? grantForm : "-" + grantForm;
        r.permissions.remove(opposite);
        r.permissions.add(node);
        st.markDirty();
        afterChange(s.func_197028_i());
        AuditLog.log(s, "set permission '" + node + "' on rank '" + name + "'");
        return ok(s, "Rank '" + name + "' now has: " + node);
    }

    /**
     * Removes one node from a rank and replies with the result.
     */
    private static int removePerm(CommandSource s, String name, String rawNode) {
        RankStorage st = RankStorage.get(s.func_197028_i());
        RankData r = st.getRank(name);
        if (r == null) {
            return fail(s, "No rank named '" + name + "'.");
        }
        // Normalised like addPerm so the stored form matches. Removing a deny takes its "-" form,
        // for example "-fly.use".
        String node = rawNode.trim().toLowerCase();
        // remove reporting false means no exact match exists, and nothing is marked dirty.
        if (!r.permissions.remove(node)) {
            return fail(s, "Rank '" + name + "' does not have '" + node + "'.");
        }
        st.markDirty();
        afterChange(s.func_197028_i());
        return ok(s, "Removed '" + node + "' from rank '" + name + "'.");
    }

    // ------------------------------------------------------------------
    // Inheritance
    // ------------------------------------------------------------------

    private static int addParent(CommandSource s, String name, String parentName) {
        // Both ranks are looked up before the null checks, but the child is reported first when
        // both are missing.
        RankStorage st = RankStorage.get(s.func_197028_i());
        RankData r = st.getRank(name);
        RankData parent = st.getRank(parentName);
        if (r == null) {
            return fail(s, "No rank named '" + name + "'.");
        }
        if (parent == null) {
            return fail(s, "No rank named '" + parentName + "'.");
        }
        // Compared by reference to the looked-up objects.
        if (r == parent) {
            return fail(s, "A rank cannot inherit from itself.");
        }
        // Would make name reachable from parentName too, i.e. a loop (this
        // also catches deeper chains, not just direct mistakes)
        if (inheritsFrom(st, parent, r, new ArrayList<>())) {
            return fail(s, "That would create an inheritance loop ('" + parentName
                + "' already inherits from '" + name + "').");
        }
        // The loop test runs first; add's boolean result then decides whether the link is new.
        if (!r.parents.add(parentName)) {
            return fail(s, "'" + name + "' already inherits from '" + parentName + "'.");
        }
        st.markDirty();
        afterChange(s.func_197028_i());
        return ok(s, "Rank '" + name + "' now inherits everything from '" + parentName + "'.");
    }

    /**
     * Only the child rank has to exist. The parent name is matched as text against the child's
     * parent list.
     */
    private static int removeParent(CommandSource s, String name, String parentName) {
        RankStorage st = RankStorage.get(s.func_197028_i());
        RankData r = st.getRank(name);
        if (r == null) {
            return fail(s, "No rank named '" + name + "'.");
        }
        if (!r.parents.remove(parentName)) {
            return fail(s, "'" + name + "' does not inherit from '" + parentName + "'.");
        }
        st.markDirty();
        afterChange(s.func_197028_i());
        return ok(s, "Rank '" + name + "' no longer inherits from '" + parentName + "'.");
    }

    /**
     * Depth-first search that is true when target is reachable from rank through parent links. The
     * shared seen list stops ranks reached by two paths from being walked twice and ends the walk
     * on any cycle already stored. Parent names with no matching rank are skipped instead of
     * failing. seen.contains is a linear scan, so the cost grows with chain length.
     */
    private static boolean inheritsFrom(RankStorage st, RankData rank, RankData target, List<RankData> seen) {
        if (seen.contains(rank)) {
            return false;
        }
        seen.add(rank);
        for (String parentName : rank.parents) {
            RankData parent = st.getRank(parentName);
            if (parent == null) {
                continue;
            }
            if (parent == target || inheritsFrom(st, parent, target, seen)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Assignment
    // ------------------------------------------------------------------

    private static int give(CommandContext<CommandSource> ctx, String rankName) throws CommandSyntaxException {
        // Gives a rank to each selected player and returns how many memberships were added.
        CommandSource s = ctx.getSource();
        RankStorage st = RankStorage.get(s.func_197028_i());
        // The rank is checked before the player argument is resolved, so a bad rank name fails
        // without touching any profile.
        if (st.getRank(rankName) == null) {
            return fail(s, "No rank named '" + rankName + "'.");
        }
        // Errors from resolving the player argument propagate as the command's
        // CommandSyntaxException.
        Collection<GameProfile> profiles = GameProfileArgument.func_197109_a(ctx, "player");
        int changed = 0;
        for (GameProfile profile : profiles) {
            // addMember reporting false means the membership already existed. That player gets a
            // fail message, but the loop goes on with the rest.
            if (st.addMember(profile.getId(), rankName)) {
                changed++;
                AuditLog.log(s, "gave rank '" + rankName + "' to " + profile.getName());
                ok(s, "Gave rank '" + rankName + "' to " + profile.getName() + ".");
            } else {
                fail(s, profile.getName() + " already has rank '" + rankName + "'.");
            }
        }
        // afterChange runs once after the loop, and only if something changed. Selecting 3 players
        // where 1 already has the rank returns 2.
        if (changed > 0) {
            afterChange(s.func_197028_i());
        }
        return changed;
    }

    private static int tempGive(CommandContext<CommandSource> ctx, String rankName, String durationText)
            throws CommandSyntaxException {
        CommandSource s = ctx.getSource();
        RankStorage st = RankStorage.get(s.func_197028_i());
        if (st.getRank(rankName) == null) {
            return fail(s, "No rank named '" + rankName + "'.");
        }
        // Parse before any player is touched, so a typo'd duration never
        // grants a rank at all
        long durationMillis = DurationUtil.parseMillis(durationText);
        // Any non-positive result is rejected, so a zero-length or unparsable duration never
        // creates a membership.
        if (durationMillis <= 0) {
            return fail(s, "Invalid duration '" + durationText
                + "'. Use a number plus d/h/m/s, e.g. 7d, 12h, 30m, or 1d12h.");
        }
        // One expiry is computed and shared by every selected player. If "7d" parses to 604800000
        // ms, all of them expire at the same moment, that many milliseconds after now.
        long expiresAt = System.currentTimeMillis() + durationMillis;
        // Profiles are resolved only after the rank and the duration have both passed their
        // checks.
        Collection<GameProfile> profiles = GameProfileArgument.func_197109_a(ctx, "player");
        int changed = 0;
        for (GameProfile profile : profiles) {
            // Applied even if the rank was already held for a time; a permanent grant stays permanent
            if (!st.addTempMember(profile.getId(), rankName, expiresAt)) {
                // addTempMember reporting false means the player already has the rank, so this
                // player is skipped and the others are still handled.
                fail(s, profile.getName() + " already has rank '" + rankName + "'.");
                continue;
            }
            changed++;
            AuditLog.log(s, "temp-gave rank '" + rankName + "' to " + profile.getName()
                + " for " + durationText);
            ok(s, "Gave rank '" + rankName + "' to " + profile.getName() + " for " + durationText
                + " (auto-removed afterward).");
        }
        if (changed > 0) {
            afterChange(s.func_197028_i());
        }
        // Returns the number of players who were given the temporary membership.
        return changed;
    }

    /**
     * Sets, or with value "clear" clears, one per-rank setting. Any key is
     * stored as-is; the reply notes which key is built in.
     */
    private static int setMeta(CommandSource s, String rankName, String key, String value) {
        // Unlike most editors here, setMeta does not call afterChange, so no display refresh or
        // command resend follows.
        RankStorage st = RankStorage.get(s.func_197028_i());
        RankData r = st.getRank(rankName);
        if (r == null) {
            return fail(s, "No rank named '" + rankName + "'.");
        }
        // "clear" in any case removes the key. The removal is reported and marked dirty even when
        // the key was never set.
        if (value.equalsIgnoreCase("clear")) {
            r.meta.remove(key);
            st.markDirty();
            AuditLog.log(s, "cleared meta '" + key + "' on rank '" + rankName + "'");
            return ok(s, "Cleared meta '" + key + "' on rank '" + rankName + "'.");
        }
        // The key arrives lowercased from the tree; the value is stored exactly as typed.
        r.meta.put(key, value);
        st.markDirty();
        AuditLog.log(s, "set meta '" + key + "' = '" + value + "' on rank '" + rankName + "'");
        return ok(s, "Rank '" + rankName + "': " + key + " = " + value
            + " §7(built-in key understood by OmniAdmin: max-homes -- an integer. Other keys are stored but unused unless something reads them.)");
    }

    /**
     * No rank-existence check is made. Any name is passed straight to removeMember, and its false
     * result becomes a per-player "does not have" message.
     */
    private static int take(CommandContext<CommandSource> ctx, String rankName) throws CommandSyntaxException {
        CommandSource s = ctx.getSource();
        RankStorage st = RankStorage.get(s.func_197028_i());
        Collection<GameProfile> profiles = GameProfileArgument.func_197109_a(ctx, "player");
        int changed = 0;
        for (GameProfile profile : profiles) {
            if (st.removeMember(profile.getId(), rankName)) {
                changed++;
                AuditLog.log(s, "removed rank '" + rankName + "' from " + profile.getName());
                ok(s, "Removed rank '" + rankName + "' from " + profile.getName() + ".");
            } else {
                fail(s, profile.getName() + " does not have rank '" + rankName + "'.");
            }
        }
        if (changed > 0) {
            afterChange(s.func_197028_i());
        }
        return changed;
    }

    /**
     * Prints, for each selected player, the assigned ranks, effective ranks and display, and
     * returns the number of players shown.
     */
    private static int user(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        CommandSource s = ctx.getSource();
        RankStorage st = RankStorage.get(s.func_197028_i());
        int count = 0;
        for (GameProfile profile : GameProfileArgument.func_197109_a(ctx, "player")) {
            count++;
            // The member ranks are copied before sorting so the storage's collection is not
            // reordered; the sort is alphabetical.
            List<String> assigned = new ArrayList<>(st.getMemberRanks(profile.getId()));
            assigned.sort(String::compareTo);
            // Mark expiring memberships inline
            List<String> assignedWithExpiry = new ArrayList<>();
            for (String rankName : assigned) {
                // A null expiry marks a permanent membership. Otherwise the expiry in epoch
                // milliseconds is shown in the server's default time zone to the minute, and §f
                // restores the list colour afterwards.
                Long expiry = st.getTempExpiry(profile.getId(), rankName);
                assignedWithExpiry.add(expiry == null ? rankName
                    : rankName + " §7(temp, expires "
                        + DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                            .format(LocalDateTime.ofInstant(
                                Instant.ofEpochMilli(expiry),
                                ZoneId.systemDefault())) + ")§f");
            }

            List<String> effective = new ArrayList<>();
            // Effective ranks keep RankManager's order, which the header line calls priority
            // order, not the alphabetical order of the assigned list.
            for (RankData r : RankManager.effectiveRanks(st, profile.getId())) {
                effective.add(r.name);
            }

            RankManager.Display display = RankManager.getDisplay(st, profile.getId());
            ok(s, "§6=== " + profile.getName() + " ===");
            ok(s, "§eAssigned ranks: §f" + (assignedWithExpiry.isEmpty() ? "(none)" : String.join(", ", assignedWithExpiry)));
            ok(s, "§eEffective ranks (priority order): §f" + (effective.isEmpty() ? "(none)" : String.join(", ", effective)));
            // The same prefix and suffix texts are placed around the profile name, with §r
            // resetting colours first.
            ok(s, "§eDisplay: §r" + display.prefixText() + profile.getName() + display.suffixText());
        }
        return count;
    }

    // ------------------------------------------------------------------
    // Diagnostics
    // ------------------------------------------------------------------

    private static int check(CommandContext<CommandSource> ctx, String rawNode) throws CommandSyntaxException {
        CommandSource s = ctx.getSource();
        RankStorage st = RankStorage.get(s.func_197028_i());
        // Normalised the same way addPerm stores nodes, so a check for "Fly.Use" looks up
        // "fly.use".
        String node = rawNode.trim().toLowerCase();
        int count = 0;
        for (GameProfile profile : GameProfileArgument.func_197109_a(ctx, "player")) {
            count++;
            // The Boolean has three states: null when no rank sets the node, true for granted and
            // false for denied. Each state maps to one of the three reply texts.
            Boolean result = RankManager.check(st, profile.getId(), node);
            String text = result == null
                ? "§7undefined (no rank sets it; the command's default level applies)"
                : result ? "§aGRANTED" : "§cDENIED";
            ok(s, "§e" + profile.getName() + " / " + node + ": " + text
                + " §7(operators always pass)");
        }
        // Returns the number of players checked, not the number granted.
        return count;
    }

    /**
     * Called after any rank change: refreshes the rank display for everyone
     * and resends the command tree to every online player.
     */
    public static void afterChange(MinecraftServer server) {
        // Display refresh happens first, then each online player is sent the command tree again,
        // so each client's copy matches the permissions now in effect.
        RankDisplay.refreshAll(server);
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            server.func_195571_aL().func_197051_a(player);
        }
    }

    /**
     * Returns 1 so handlers can end with "return ok(...)". The leading §6 is overridden by any
     * colour codes already inside the message.
     */
    private static int ok(CommandSource s, String message) {
        s.func_197030_a(new StringTextComponent("§6" + message), false);
        return 1;
    }

    /**
     * Returns 0 so a failed single-target command reports zero. Inside loops the return value is
     * ignored and the call only sends the red message.
     */
    private static int fail(CommandSource s, String message) {
        s.func_197021_a(new StringTextComponent("§c" + message));
        return 0;
    }
}
