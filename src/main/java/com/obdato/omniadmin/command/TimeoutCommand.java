/*
 * Manages timeouts kept in TimeoutStorage. The timeout command with a duration and optional reason
 * records an expiry for each matched profile and kicks those who are online; clear removes
 * entries; list shows the entries not yet expired. Expiries are absolute epoch milliseconds, shown
 * with TIME_FORMAT in the server's default time zone. Each change is written to AuditLog once per
 * player, and each command returns how many players it affected or listed.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.TimeoutStorage;
import com.obdato.omniadmin.util.AuditLog;
import com.obdato.omniadmin.util.DurationUtil;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.GameProfileArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;

public final class TimeoutCommand {

    private TimeoutCommand() {}

    /**
     * Minute precision with no zone in the text, so shown times read in the server's local zone.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public static LiteralArgumentBuilder<CommandSource> timeoutCommand() {
        return Commands.func_197057_a("timeout")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("list")
                        .executes(ctx -> list(ctx.getSource()))
                )
                .then(Commands.func_197056_a("player", GameProfileArgument.func_197108_a())
                        .then(Commands.func_197057_a("clear")
                                .executes(ctx -> clear(ctx))
                        )
                        .then(Commands.func_197056_a("duration", StringArgumentType.word())
                                .executes(ctx -> apply(ctx, StringArgumentType.getString(ctx, "duration"), ""))
                                .then(Commands.func_197056_a("reason", StringArgumentType.greedyString())
                                        .executes(ctx -> apply(ctx,
                                                StringArgumentType.getString(ctx, "duration"),
                                                StringArgumentType.getString(ctx, "reason")))
                                )
                        )
                );
    }

    private static int apply(CommandContext<CommandSource> ctx, String durationText, String reason)
            throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        long durationMillis = DurationUtil.parseMillis(durationText);

        // Any parse result of 0 or below is refused before anything is stored, and the command
        // returns 0.
        if (durationMillis <= 0) {
            source.func_197021_a(new StringTextComponent("\u00a7cInvalid duration '" + durationText
                    + "'. Use a number plus d/h/m/s, e.g. 7d, 12h, 30m, or 1d12h."));
            return 0;
        }

        // byWho is the func_197037_c text of the source, saved with each entry and shown later by
        // list.
        String byWho = source.func_197037_c();
        // A single expiresAt is shared by all targets, so players timed out together expire at the
        // same instant.
        long expiresAt = System.currentTimeMillis() + durationMillis;
        MinecraftServer server = source.func_197028_i();
        TimeoutStorage storage = TimeoutStorage.get(server);
        int count = 0;

        for (GameProfile profile : GameProfileArgument.func_197109_a(ctx, "player")) {
            // The entry is stored before any kick, so it exists by the time a kicked player tries
            // to rejoin.
            storage.set(profile.getId(), profile.getName(), expiresAt, reason, byWho);
            count++;

            // If they're online right now, boot them immediately so the
            // timeout takes effect instantly rather than after a relog.
            String kickMessage = "\u00a7cYou have been timed out for " + DurationUtil.format(durationMillis) + "."
                    + (reason.isEmpty() ? "" : "\n\u00a7fReason: \u00a7e" + reason)
                    + "\n\u00a77Expires: " + TIME_FORMAT.format(Instant.ofEpochMilli(expiresAt).atZone(ZoneId.systemDefault()));

            // A null result means no online player has that UUID; in that case only the stored
            // entry is written.
            ServerPlayerEntity online = server.func_184103_al().func_177451_a(profile.getId());

            if (online != null) {
                // The kick text carries the formatted duration, the reason when one was given, and
                // the expiry time.
                online.field_71135_a.func_194028_b(new StringTextComponent(kickMessage));
            }

            // The audit line keeps the duration as typed, while the chat messages use
            // DurationUtil.format of the parsed milliseconds.
            AuditLog.log(source, "timed out " + profile.getName() + " for " + durationText
                    + (reason.isEmpty() ? "" : " (reason: " + reason + ")"));

            source.func_197030_a(new StringTextComponent(
                    "\u00a76" + profile.getName() + " has been timed out for " + DurationUtil.format(durationMillis) + "."
            ), false);
        }

        // Equals the number of profiles matched, since every one is stored.
        return count;
    }

    private static int clear(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        TimeoutStorage storage = TimeoutStorage.get(source.func_197028_i());
        int count = 0;

        for (GameProfile profile : GameProfileArgument.func_197109_a(ctx, "player")) {
            // clear returns whether an entry was removed. Players without one get failure text and
            // are left out of the count.
            if (storage.clear(profile.getId())) {
                count++;
                AuditLog.log(source, "cleared timeout for " + profile.getName());
                source.func_197030_a(new StringTextComponent("\u00a76Timeout cleared for " + profile.getName() + "."), false);
            } else {
                source.func_197021_a(new StringTextComponent("\u00a7c" + profile.getName() + " has no active timeout."));
            }
        }

        return count;
    }

    private static int list(CommandSource source) {
        TimeoutStorage storage = TimeoutStorage.get(source.func_197028_i());
        // getAll can include entries whose time has passed, so the loop filters them with
        // isExpired.
        Map<UUID, TimeoutStorage.Entry> all = storage.getAll();

        if (all.isEmpty()) {
            source.func_197021_a(new StringTextComponent("\u00a7cThere are no active timeouts."));
            return 0;
        }

        source.func_197030_a(new StringTextComponent("\u00a76=== Active Timeouts ==="), false);
        int shown = 0;

        for (Map.Entry<UUID, TimeoutStorage.Entry> entry : all.entrySet()) {
            TimeoutStorage.Entry t = entry.getValue();

            // Expired entries are neither shown nor counted.
            if (t.isExpired()) {
                continue;
            }

            shown++;
            String expires = TIME_FORMAT.format(Instant.ofEpochMilli(t.expiresAtMillis)
                    .atZone(ZoneId.systemDefault()));

            source.func_197030_a(new StringTextComponent("\u00a7e" + t.playerName + " \u00a7f- expires " + expires
                    + " \u00a77(by " + t.byWho + (t.reason.isEmpty() ? "" : ", reason: " + t.reason) + ")"), false);
        }

        // If every stored entry had expired, the header has already been sent and this failure
        // line follows it.
        if (shown == 0) {
            source.func_197021_a(new StringTextComponent("\u00a7cThere are no active timeouts."));
        }

        // Returns the number of lines shown, which is 0 when everything stored had expired.
        return shown;
    }
}
