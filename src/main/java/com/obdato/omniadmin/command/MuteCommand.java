/*
 * Implements the mute, unmute and mutelist commands over MuteStorage, whose records are keyed by
 * player UUID. A mute with no duration is stored with expiry -1 and treated as permanent. A
 * duration argument is parsed to milliseconds and added to the current clock to give an absolute
 * expiry. Each mute or unmute is written to AuditLog and echoed to the source, and mutelist shows
 * only unexpired records, with time left computed against the clock at display time.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.MuteStorage;
import com.obdato.omniadmin.util.AuditLog;
import com.obdato.omniadmin.util.DurationUtil;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.GameProfileArgument;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;

/**
 * Staff mute system. Supports a duration and optional reason, stored in
 * MuteStorage. Durations are parsed via DurationUtil ("7d", "12h", "30m",
 * etc.) and stored as an absolute expiry timestamp; no duration means a
 * permanent mute.
 */
public final class MuteCommand {

    private MuteCommand() {}

    /**
     * All three commands require permission level 2; the player argument is a game-profile
     * selector, so one call can mute several players.
     */
    public static LiteralArgumentBuilder<CommandSource> muteCommand() {
        // Without a duration the mute passes -1, which apply reads as permanent, and an empty
        // reason.
        return Commands.func_197057_a("mute")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197056_a("player", GameProfileArgument.func_197108_a())
                        .executes(ctx -> apply(ctx, -1L, ""))
                        .then(Commands.func_197056_a("duration", StringArgumentType.word())
                                .executes(ctx -> {
                                    String durationText = StringArgumentType.getString(ctx, "duration");
                                    return applyParsed(ctx, durationText, "");
                                })
                                .then(Commands.func_197056_a("reason", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            // With a reason present the same parse path runs, and
                                            // the greedy reason takes the rest of the line.
                                            String durationText = StringArgumentType.getString(ctx, "duration");
                                            return applyParsed(ctx, durationText,
                                                    StringArgumentType.getString(ctx, "reason"));
                                        }))));
    }

    public static LiteralArgumentBuilder<CommandSource> unmuteCommand() {
        return Commands.func_197057_a("unmute")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197056_a("player", GameProfileArgument.func_197108_a())
                        .executes(MuteCommand::unmute));
    }

    public static LiteralArgumentBuilder<CommandSource> muteListCommand() {
        return Commands.func_197057_a("mutelist")
                .requires(source -> source.func_197034_c(2))
                .executes(ctx -> list(ctx.getSource()));
    }

    private static int applyParsed(CommandContext<CommandSource> ctx, String durationText, String reason)
            throws CommandSyntaxException {
        // Results of zero or less are rejected here; any positive result added to the current time
        // gives a positive expiry, so apply never treats a typed duration as permanent.
        long durationMillis = DurationUtil.parseMillis(durationText);
        if (durationMillis <= 0) {
            ctx.getSource().func_197021_a(new StringTextComponent("§cInvalid duration '" + durationText
                    + "'. Use a number plus d/h/m/s, e.g. 7d, 12h, 30m, or 1d12h."));
            return 0;
        }
        // For example, a parsed 3,600,000 ms with the clock at T stores T + 3,600,000 as the
        // expiry.
        return apply(ctx, System.currentTimeMillis() + durationMillis, reason);
    }

    private static int apply(CommandContext<CommandSource> ctx, long expiresAtMillis, String reason)
            throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        MinecraftServer server = source.func_197028_i();
        MuteStorage storage = MuteStorage.get(server);
        // byWho is saved with each record, and mutelist later shows it as the issuer.
        String byWho = source.func_197037_c();
        // Any expiry at or below zero, including the -1 sentinel, marks a permanent mute.
        boolean permanent = expiresAtMillis <= 0;

        Collection<GameProfile> profiles = GameProfileArgument.func_197109_a(ctx, "player");
        int count = 0;
        for (GameProfile profile : profiles) {
            // Each resolved profile is written with the same expiry, reason and issuer.
            storage.set(profile.getId(), profile.getName(), expiresAtMillis, reason, byWho);
            count++;
            // Remaining time is recomputed from the clock for the log line and again for the chat
            // line, so the two can differ by the milliseconds between them.
            AuditLog.log(source, "muted " + profile.getName()
                    + (permanent ? " (permanent)" : " for " + DurationUtil.format(expiresAtMillis - System.currentTimeMillis()))
                    + (reason.isEmpty() ? "" : " (reason: " + reason + ")"));
            source.func_197030_a(new StringTextComponent(
                    "§6" + profile.getName() + " has been muted"
                            + (permanent ? " permanently." : " for " + DurationUtil.format(expiresAtMillis - System.currentTimeMillis()) + ".")), false);
        }
        // Returns the number of profiles muted.
        return count;
    }

    private static int unmute(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        MuteStorage storage = MuteStorage.get(source.func_197028_i());

        Collection<GameProfile> profiles = GameProfileArgument.func_197109_a(ctx, "player");
        int count = 0;
        for (GameProfile profile : profiles) {
            // Only profiles for which storage.unmute returns true count toward the result; the
            // rest get an error line.
            if (storage.unmute(profile.getId())) {
                count++;
                AuditLog.log(source, "unmuted " + profile.getName());
                source.func_197030_a(new StringTextComponent("§6" + profile.getName() + " has been unmuted."), false);
            } else {
                source.func_197021_a(new StringTextComponent("§c" + profile.getName() + " is not muted."));
            }
        }
        // Returns how many players were unmuted, so a selector that matches only players who are
        // not muted yields 0.
        return count;
    }

    private static int list(CommandSource source) {
        Map<UUID, MuteStorage.Entry> all = MuteStorage.get(source.func_197028_i()).getAll();
        // This message appears only when no records exist at all; if every record has expired, the
        // header shows (0), no lines follow and the result is 0.
        if (all.isEmpty()) {
            source.func_197021_a(new StringTextComponent("§cNo one is currently muted."));
            return 0;
        }

        // The active count is taken before listing, so the header matches the number of lines
        // printed below it.
        int active = (int) all.values().stream().filter(entry -> !entry.isExpired()).count();
        source.func_197030_a(new StringTextComponent("§6=== Muted Players (" + active + ") ==="), false);
        for (MuteStorage.Entry entry : all.values()) {
            // Expired records are skipped for display only; this method does not remove them.
            if (entry.isExpired()) continue;
            // For a timed mute the time left is expiry minus now; an expiry at T + 90,000 viewed
            // at T gives 90,000 ms to format.
            String duration = entry.isPermanent() ? "permanent"
                    : "expires in " + DurationUtil.format(entry.expiresAtMillis - System.currentTimeMillis());
            source.func_197030_a(new StringTextComponent("§e" + entry.playerName + " §7(" + duration + ", by " + entry.byWho
                    + (entry.reason.isEmpty() ? "" : ", reason: " + entry.reason) + ")"), false);
        }
        // Returns the number of active mutes shown.
        return active;
    }
}
