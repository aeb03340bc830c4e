/*
 * Delivers private chat between online players and remembers conversation partners in the shared
 * SessionState.lastMessaged map, keyed by player UUID. msg finds the target by name and reply by
 * the UUID stored for the caller. Both end in deliver, which echoes the text to each side and
 * records each player as the other's reply target. Both commands require login and report failures
 * through fail, which returns 0.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.SessionState;
import com.obdato.omniadmin.util.AuthUtil;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;

/**
 * /msg and /reply -- private messaging between online players; nobody else
 * can see it. /reply remembers who you last messaged (or who last messaged
 * you), so a quick back-and-forth doesn't need the username retyped.
 */
public final class MessageCommands {

    private MessageCommands() {}

    /**
     * The player argument is a single word and the message is greedy, so the rest of the line,
     * spaces included, becomes the text.
     */
    public static LiteralArgumentBuilder<CommandSource> msgCommand() {
        return Commands.func_197057_a("msg")
                .requires(PermissionUtil.requires("omniadmin.msg", 0))
                .then(Commands.func_197056_a("player", StringArgumentType.word())
                        .then(Commands.func_197056_a("message", StringArgumentType.greedyString())
                                .executes(ctx -> send(
                                        ctx.getSource(),
                                        StringArgumentType.getString(ctx, "player"),
                                        StringArgumentType.getString(ctx, "message")))));
    }

    /**
     * reply shares the omniadmin.msg permission with msg and takes only a message, because the
     * target comes from stored state.
     */
    public static LiteralArgumentBuilder<CommandSource> replyCommand() {
        return Commands.func_197057_a("reply")
                .requires(PermissionUtil.requires("omniadmin.msg", 0))
                .then(Commands.func_197056_a("message", StringArgumentType.greedyString())
                        .executes(ctx -> reply(ctx.getSource(), StringArgumentType.getString(ctx, "message"))));
    }

    private static int send(CommandSource source, String targetName, String message) throws CommandSyntaxException {
        ServerPlayerEntity sender = source.func_197035_h();
        if (!AuthUtil.isLoggedIn(sender)) return fail(sender, "You must log in first.");

        // Only players online now are found by name; unlike mail there is no profile-cache
        // fallback.
        ServerPlayerEntity target = source.func_197028_i().func_184103_al().func_152612_a(targetName);
        if (target == null) return fail(sender, "Player '" + targetName + "' is not online.");
        // This compares entity identity; refusing here means deliver never records a player as
        // their own reply target.
        if (target == sender) return fail(sender, "You cannot message yourself.");

        deliver(sender, target, message);
        return 1;
    }

    private static int reply(CommandSource source, String message) throws CommandSyntaxException {
        ServerPlayerEntity sender = source.func_197035_h();
        if (!AuthUtil.isLoggedIn(sender)) return fail(sender, "You must log in first.");

        // A player has no entry until deliver has run with them as sender or target, which gives
        // null here.
        UUID targetUuid = SessionState.lastMessaged.get(sender.func_110124_au());
        if (targetUuid == null) return fail(sender, "You have nobody to reply to.");

        // The lookup is by the stored UUID, not by name, so the partner is found only while that
        // player is online.
        ServerPlayerEntity target = source.func_197028_i().func_184103_al().func_177451_a(targetUuid);
        if (target == null) return fail(sender, "That player is no longer online.");

        deliver(sender, target, message);
        return 1;
    }

    private static void deliver(ServerPlayerEntity sender, ServerPlayerEntity target, String message) {
        send(sender, "§7[me -> " + target.func_200200_C_().getString() + "] §f" + message);
        send(target, "§7[" + sender.func_200200_C_().getString() + " -> me] §f" + message);

        // Both directions are written: after A messages B, B's reply goes to A and A's reply goes
        // to B, and a later message from A to C makes C A's reply target.
        SessionState.lastMessaged.put(sender.func_110124_au(), target.func_110124_au());
        SessionState.lastMessaged.put(target.func_110124_au(), sender.func_110124_au());
    }

    private static int fail(ServerPlayerEntity player, String message) {
        send(player, "§c" + message);
        return 0;
    }

    /**
     * Every line passes the receiving player's own UUID as the sender id.
     */
    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
