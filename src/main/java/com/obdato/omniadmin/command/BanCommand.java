/*
 * Registers three level-2 commands over the server's BanStorage. ban and unban take a
 * GameProfileArgument, which can resolve to several profiles, and loop over each one. ban stores
 * an entry with the reason and the source's byWho value, kicks a matching online player, and
 * writes an AuditLog line. unban removes entries and audits only those that existed. banlist
 * prints every stored entry.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.BanStorage;
import com.obdato.omniadmin.util.AuditLog;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.GameProfileArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;

/**
 * {@code /ban <player> [reason]}, {@code /unban <player>}, and {@code /banlist}.
 *
 * Uses Minecraft's GameProfile argument to pick the players. Banning records the ban
 * in {@link BanStorage} and, for an online player, kicks them immediately.
 */
public final class BanCommand {

    private BanCommand() {
    }

    public static LiteralArgumentBuilder<CommandSource> banCommand() {
        // The reason is optional: without it, apply receives an empty string. greedyString takes
        // the rest of the input, so a reason can contain spaces.
        return Commands.func_197057_a("ban")
            .requires(source -> source.func_197034_c(2))
            .then(Commands.func_197056_a("player", GameProfileArgument.func_197108_a())
                .executes(ctx -> apply(ctx, ""))
                .then(Commands.func_197056_a("reason", StringArgumentType.greedyString())
                    .executes(ctx -> apply(ctx, StringArgumentType.getString(ctx, "reason")))));
    }

    public static LiteralArgumentBuilder<CommandSource> unbanCommand() {
        return Commands.func_197057_a("unban")
            .requires(source -> source.func_197034_c(2))
            .then(Commands.func_197056_a("player", GameProfileArgument.func_197108_a())
                .executes(ctx -> unban(ctx)));
    }

    public static LiteralArgumentBuilder<CommandSource> banListCommand() {
        return Commands.func_197057_a("banlist")
            .requires(source -> source.func_197034_c(2))
            .executes(ctx -> list(ctx.getSource()));
    }

    private static int apply(CommandContext<CommandSource> ctx, String reason) throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        MinecraftServer server = source.func_197028_i();
        BanStorage storage = BanStorage.get(server);
        String byWho = source.func_197037_c();

        // count is the number of profiles processed and becomes the command result; for example,
        // it is 2 when the argument resolves to two players.
        int count = 0;
        for (GameProfile profile : GameProfileArgument.func_197109_a(ctx, "player")) {
            // The entry is written before any kick is attempted, so offline players are recorded
            // as banned too.
            storage.set(profile.getId(), profile.getName(), reason, byWho);
            count++;

            // Kick the player if they're online right now; banning them still matters even if not.
            String kickMessage = "§cYou are banned from this server." + (reason.isEmpty() ? "" : "\n§fReason: §e" + reason);
            // The kick message above gains a second line only when the reason is non-empty. A null
            // lookup result skips the kick, while the stored ban still stands.
            ServerPlayerEntity online = server.func_184103_al().func_177451_a(profile.getId());
            if (online != null) {
                online.field_71135_a.func_194028_b(new StringTextComponent(kickMessage));
            }

            // The audit line and the reply are written once per profile, so banning several
            // players yields one entry for each.
            AuditLog.log(source, "banned " + profile.getName() + (reason.isEmpty() ? "" : " (reason: " + reason + ")"));
            source.func_197030_a(new StringTextComponent("§6" + profile.getName() + " has been banned."), false);
        }
        return count;
    }

    private static int unban(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        BanStorage storage = BanStorage.get(source.func_197028_i());

        int count = 0;
        for (GameProfile profile : GameProfileArgument.func_197109_a(ctx, "player")) {
            // The boolean from storage.unban picks the branch. Only players who were banned are
            // counted and audited. The others get an error line, but the loop still goes on to the
            // remaining profiles.
            if (storage.unban(profile.getId())) {
                count++;
                AuditLog.log(source, "unbanned " + profile.getName());
                source.func_197030_a(new StringTextComponent("§6" + profile.getName() + " has been unbanned."), false);
            } else {
                source.func_197021_a(new StringTextComponent("§c" + profile.getName() + " is not banned."));
            }
        }
        // If none of the given profiles were banned, the command result is 0.
        return count;
    }

    private static int list(CommandSource source) {
        // Entries are printed in the order the map yields them; no sorting is applied.
        Map<UUID, BanStorage.Entry> all = BanStorage.get(source.func_197028_i()).getAll();
        if (all.isEmpty()) {
            source.func_197021_a(new StringTextComponent("§cNo one is currently banned."));
            return 0;
        }
        source.func_197030_a(new StringTextComponent("§6=== Banned Players (" + all.size() + ") ==="), false);
        for (BanStorage.Entry entry : all.values()) {
            source.func_197030_a(new StringTextComponent(
                "§e" + entry.playerName + " §7(by " + entry.byWho + (entry.reason.isEmpty() ? "" : ", reason: " + entry.reason) + ")"), false);
        }
        return all.size();
    }
}
