/*
 * Sets up the duel commands: challenging another player, accepting or declining, setting the arena
 * point, and reading win/loss records. A challenge goes into DuelRequest under the target's UUID
 * with an expiry time. The target's accept or deny reads that entry and clears it. An accept
 * checks the situation again, then startDuel records both players' prior state in a DuelSession
 * before moving them to the arena from DuelSpawnStorage. Stats and the leaderboard only read
 * DuelStatsStorage. Every handler returns 1 or a count on success and 0 through fail, so the
 * command result shows whether it worked.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.DuelRequest;
import com.obdato.omniadmin.data.DuelSession;
import com.obdato.omniadmin.data.DuelSpawnStorage;
import com.obdato.omniadmin.data.DuelStatsStorage;
import com.obdato.omniadmin.data.SavedLocation;
import com.obdato.omniadmin.util.AuthUtil;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;

/**
 * Live duels with winner/loser stats:
 *
 * - /omniadmin duel <player>: sends a duel request (expires in 60s).
 * - /omniadmin duelaccept / /omniadmin dueldeny: respond to a pending request.
 *   Accepting teleports both players to the configured duel arena and opens a
 *   DuelSession that ends the first time either participant dies.
 * - /omniadmin duelstats [player] / /omniadmin duelleaderboard: view duel
 *   records.
 *
 * Operators set the arena location with /omniadmin duelspawn.
 */
public final class DuelCommands {
    private DuelCommands() {
    }

    /**
     * Lifetime of a pending challenge. request turns it into an absolute deadline: 60 * 1000L =
     * 60000 ms after the current time.
     */
    private static final int REQUEST_TIMEOUT_SECONDS = 60;

    /**
     * Any source allowed by the "omniadmin.duel" check at level 0 can challenge the single-word
     * player name given as the argument.
     */
    public static LiteralArgumentBuilder<CommandSource> duelCommand() {
        return Commands.func_197057_a("duel")
                .requires(PermissionUtil.requires("omniadmin.duel", 0))
                .then(Commands.func_197056_a("player", StringArgumentType.word())
                        .executes(ctx -> request(ctx.getSource(), StringArgumentType.getString(ctx, "player"))));
    }

    /**
     * Takes no arguments, because the pending challenge is looked up by the caller's own UUID.
     */
    public static LiteralArgumentBuilder<CommandSource> duelAcceptCommand() {
        return Commands.func_197057_a("duelaccept")
                .executes(ctx -> respond(ctx.getSource(), true));
    }

    public static LiteralArgumentBuilder<CommandSource> duelDenyCommand() {
        return Commands.func_197057_a("dueldeny")
                .executes(ctx -> respond(ctx.getSource(), false));
    }

    /**
     * Only the stricter requires check guards this node, not a PermissionUtil node. It stores the
     * caller's current spot as the single arena point, which request and respond both need.
     */
    public static LiteralArgumentBuilder<CommandSource> duelSpawnCommand() {
        return Commands.func_197057_a("duelspawn")
                .requires(s -> s.func_197034_c(2))
                .executes(ctx -> {
                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                    DuelSpawnStorage.get(ctx.getSource().func_197028_i()).setSpawn(SavedLocation.fromPlayer(player));
                    player.func_145747_a(new StringTextComponent("\u00A76Duel arena point set to your current position."),
                            player.func_110124_au());
                    return 1;
                });
    }

    public static LiteralArgumentBuilder<CommandSource> duelStatsCommand() {
        return Commands.func_197057_a("duelstats")
                .executes(ctx -> stats(ctx.getSource(), null))
                .then(Commands.func_197056_a("player", StringArgumentType.word())
                        .executes(ctx -> stats(ctx.getSource(), StringArgumentType.getString(ctx, "player"))));
    }

    public static LiteralArgumentBuilder<CommandSource> duelLeaderboardCommand() {
        return Commands.func_197057_a("duelleaderboard")
                .executes(ctx -> leaderboard(ctx.getSource()));
    }

    /**
     * Runs the checks in order, and each one stops with a message to the sender. The sender must
     * be logged in, an arena must exist, the sender must not be dueling, the target must be
     * online, must not be the sender, and must not be dueling. Only then is the challenge stored.
     */
    private static int request(CommandSource source, String targetName) throws CommandSyntaxException {
        ServerPlayerEntity sender = source.func_197035_h();
        if (!AuthUtil.isLoggedIn(sender)) {
            return fail(sender, "You must log in first.");
        }

        MinecraftServer server = source.func_197028_i();
        DuelSpawnStorage storage = DuelSpawnStorage.get(server);
        if (storage.getSpawn() == null) {
            return fail(sender, "There is no duel arena set up yet. Ask an operator to run /omniadmin duelspawn.");
        }
        if (DuelSession.isDueling(sender.func_110124_au())) {
            return fail(sender, "You are already in a duel.");
        }

        // The target is found by exact online name, so an offline player fails here instead of
        // getting a stored challenge.
        ServerPlayerEntity target = server.func_184103_al().func_152612_a(targetName);
        if (target == null) {
            return fail(sender, "Player '" + targetName + "' is not online.");
        }
        if (target == sender) {
            return fail(sender, "You cannot duel yourself.");
        }
        if (DuelSession.isDueling(target.func_110124_au())) {
            return fail(sender, target.func_200200_C_().getString() + " is already in a duel.");
        }

        // Challenges are keyed by the target, so a new challenge to the same player overwrites any
        // earlier one from someone else.
        DuelRequest.set(target.func_110124_au(),
                new DuelRequest.Request(sender.func_110124_au(), System.currentTimeMillis() + REQUEST_TIMEOUT_SECONDS * 1000L));
        send(sender, "\u00A76Duel request sent to " + target.func_200200_C_().getString()
                + ". Expires in " + REQUEST_TIMEOUT_SECONDS + " seconds.");
        send(target, "\u00A7e" + sender.func_200200_C_().getString()
                + " has challenged you to a duel! Type \u00A7a/omniadmin duelaccept \u00A7for "
                + "\u00A7c/omniadmin dueldeny\u00A7e. Expires in " + REQUEST_TIMEOUT_SECONDS + "s.");
        return 1;
    }

    /**
     * Handles both accept and deny. The stored challenge is removed before anything else, so a
     * challenger who went offline, a refusal, or a failed accept all use up the challenge, and a
     * new one must be sent.
     */
    private static int respond(CommandSource source, boolean accept) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        DuelRequest.Request req = DuelRequest.get(player.func_110124_au());
        if (req == null) {
            return fail(player, "You have no pending duel challenge.");
        }
        DuelRequest.clear(player.func_110124_au());

        ServerPlayerEntity challenger = source.func_197028_i().func_184103_al().func_177451_a(req.from);
        if (challenger == null) {
            return fail(player, "That player is no longer online.");
        }

        if (!accept) {
            send(player, "\u00A7cDuel declined.");
            send(challenger, "\u00A7c" + player.func_200200_C_().getString() + " declined your duel challenge.");
            return 1;
        }

        // Checked again here because either player may have joined another duel after the
        // challenge was sent.
        if (DuelSession.isDueling(player.func_110124_au()) || DuelSession.isDueling(challenger.func_110124_au())) {
            return fail(player, "One of you is already in a duel.");
        }
        DuelSpawnStorage storage = DuelSpawnStorage.get(source.func_197028_i());
        // The arena is read again because it could have been unset since the request was made.
        SavedLocation arena = storage.getSpawn();
        if (arena == null) {
            return fail(player, "The duel arena is no longer set.");
        }

        // The challenger becomes player one and the accepting player becomes player two.
        startDuel(challenger, player, arena);
        return 1;
    }

    /**
     * Builds the session from each player's current world key, position, two more entity fields
     * and an inventory list written into a fresh ListNBT. This happens before any health change or
     * teleport, so the saved state is where each player stood and what they carried before the
     * duel.
     */
    private static void startDuel(ServerPlayerEntity playerOne, ServerPlayerEntity playerTwo, SavedLocation arena) {
        DuelSession.Session session = new DuelSession.Session(
                playerOne.func_110124_au(),
                playerTwo.func_110124_au(),
                playerOne.field_70170_p.func_234923_W_().func_240901_a_().toString(),
                playerOne.func_213303_ch(),
                playerOne.field_70177_z,
                playerOne.field_70125_A,
                playerOne.field_71071_by.func_70442_a(new ListNBT()),
                playerTwo.field_70170_p.func_234923_W_().func_240901_a_().toString(),
                playerTwo.func_213303_ch(),
                playerTwo.field_70177_z,
                playerTwo.field_70125_A,
                playerTwo.field_71071_by.func_70442_a(new ListNBT()));
        // The session is registered before the teleports, so both players already count as dueling
        // when they arrive in the arena.
        DuelSession.start(session);

        // Make it fair: both sides start at full health and a full food bar.
        playerOne.func_70606_j(playerOne.func_110138_aP());
        playerTwo.func_70606_j(playerTwo.func_110138_aP());
        playerOne.func_71024_bL().func_75114_a(20);
        playerTwo.func_71024_bL().func_75114_a(20);

        // Both players go to the same arena point.
        arena.teleport(playerOne);
        arena.teleport(playerTwo);

        StringTextComponent startMessage = new StringTextComponent("\u00A76Duel started between "
                + playerOne.func_200200_C_().getString() + " and " + playerTwo.func_200200_C_().getString()
                + "! Your items and location are safe -- first death loses.");
        // One message object is shared by both players.
        playerOne.func_145747_a(startMessage, playerOne.func_110124_au());
        playerTwo.func_145747_a(startMessage, playerTwo.func_110124_au());
    }

    /**
     * With no name, it reports on the player running the command. With a name, only an online
     * player can be looked up. Its result is that player's total number of duels, so zero means no
     * recorded duels.
     */
    private static int stats(CommandSource source, String targetName) throws CommandSyntaxException {
        UUID targetUuid;
        String displayName;
        if (targetName == null) {
            ServerPlayerEntity target = source.func_197035_h();
            targetUuid = target.func_110124_au();
            displayName = target.func_200200_C_().getString();
        } else {
            ServerPlayerEntity target = source.func_197028_i().func_184103_al().func_152612_a(targetName);
            if (target == null) {
                source.func_197021_a(new StringTextComponent("\u00A7c" + targetName
                        + " is not online, and offline stat lookup isn't supported."));
                return 0;
            }
            targetUuid = target.func_110124_au();
            displayName = target.func_200200_C_().getString();
        }

        DuelStatsStorage.Stats stat = DuelStatsStorage.get(source.func_197028_i()).getStats(targetUuid);
        source.func_197030_a(new StringTextComponent("\u00A76" + displayName + "'s duel record: "
                + "\u00A7a" + stat.wins + " win(s) \u00A7c" + stat.losses + " loss(es) \u00A77("
                + String.format("%.0f", stat.winRate()) + "% win rate)"), false);
        return stat.total();
    }

    /**
     * Asks storage for at most 10 entries ordered by wins and prints them ranked from 1. It
     * returns how many lines were shown, or 0 when nothing has been recorded.
     */
    private static int leaderboard(CommandSource source) {
        List<Map.Entry<UUID, DuelStatsStorage.Stats>> top = DuelStatsStorage.get(source.func_197028_i()).topByWins(10);
        if (top.isEmpty()) {
            source.func_197021_a(new StringTextComponent("\u00A7cNo duels have been recorded yet."));
            return 0;
        }
        source.func_197030_a(new StringTextComponent("\u00A76=== Duel Leaderboard ==="), false);
        int rank = 1;
        for (Map.Entry<UUID, DuelStatsStorage.Stats> entry : top) {
            DuelStatsStorage.Stats stat = entry.getValue();
            // Uses the name stored with the stats rather than an online lookup, so offline players
            // still show.
            source.func_197030_a(new StringTextComponent("\u00A7e#" + rank + " " + stat.name
                    + " \u00A7f- " + stat.wins + " win(s), " + stat.losses + " loss(es)"), false);
            rank++;
        }
        return top.size();
    }

    /**
     * Sends the message in red and returns 0, so callers can return its value directly as a failed
     * command result.
     */
    private static int fail(ServerPlayerEntity player, String message) {
        send(player, "\u00A7c" + message);
        return 0;
    }

    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
