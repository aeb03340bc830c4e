/*
 * Toggles inspector mode for sources at permission level 2 or higher, keeping it only as the
 * player's UUID in the shared SessionState.inspectingPlayers set; the reply tells the player that
 * clicking a block then shows who broke or placed it.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.SessionState;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;

public final class InspectCommand {

    private InspectCommand() {
    }

    public static LiteralArgumentBuilder<CommandSource> inspectCommand() {
        return Commands.func_197057_a("inspect")
                .requires(source -> source.func_197034_c(2))
                .executes(ctx -> toggle(ctx.getSource()));
    }

    private static int toggle(CommandSource source) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        // Set.remove returns true only if the UUID was present, so one call both tests and clears
        // the mode; otherwise the UUID is added, and the command returns 1 either way.
        if (SessionState.inspectingPlayers.remove(player.func_110124_au())) {
            send(player, "§6Inspector mode OFF.");
        } else {
            SessionState.inspectingPlayers.add(player.func_110124_au());
            send(player, "§6Inspector mode ON. Click any block to see who broke/placed it. "
                    + "Run /omniadmin inspect again to turn it off.");
        }
        return 1;
    }

    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
