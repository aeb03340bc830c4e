/*
 * Implements staff chat. With no argument, the command toggles the caller's UUID in
 * SessionState.staffChatMode; with a message argument, it broadcasts that one line. broadcast is
 * public and sends a formatted line to each online player whose command source passes
 * func_197034_c(2) or who has the omniadmin.staffchat rank node. The sender receives the line only
 * if they pass the same test.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.SessionState;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;

public final class StaffChatCommand {

    private StaffChatCommand() {}

    public static LiteralArgumentBuilder<CommandSource> staffChatCommand() {
        return Commands.func_197057_a("staffchat")
                .requires(PermissionUtil.requires("omniadmin.staffchat", 2))
                .executes(ctx -> toggle(ctx.getSource()))
                .then(Commands.func_197056_a("message", StringArgumentType.greedyString())
                        .executes(ctx -> sendOnce(ctx.getSource(), StringArgumentType.getString(ctx, "message")))
                );
    }

    private static int toggle(CommandSource source) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();

        // remove returns true only when the UUID was present, so this one call both tests and
        // clears the mode. Otherwise the next line adds it.
        if (SessionState.staffChatMode.remove(player.func_110124_au())) {
            send(player, "\u00a76Staff chat mode OFF. Your messages go to public chat again.");
        } else {
            SessionState.staffChatMode.add(player.func_110124_au());
            send(player, "\u00a76Staff chat mode ON. Everything you type now goes only to staff. Run /omniadmin staffchat again to turn it off.");
        }

        return 1;
    }

    private static int sendOnce(CommandSource source, String message) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        // The sender name shown is the display name text from func_200200_C_(), not the UUID.
        broadcast(source.func_197028_i(), player.func_200200_C_().getString(), message);
        return 1;
    }

    public static void broadcast(MinecraftServer server, String senderName, String message) {
        StringTextComponent line = new StringTextComponent(
                "\u00a75[Staff] \u00a7d" + senderName + "\u00a77: \u00a7f" + message);

        for (ServerPlayerEntity p : server.func_184103_al().func_181057_v()) {
            // Either check is enough, and each online player is visited once, so a player who
            // passes both still gets a single copy.
            if (p.func_195051_bN().func_197034_c(2) || PermissionUtil.hasRankNode(p, "omniadmin.staffchat")) {
                p.func_145747_a(line, p.func_110124_au());
            }
        }
    }

    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
