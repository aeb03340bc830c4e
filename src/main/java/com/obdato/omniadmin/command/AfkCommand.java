/*
 * Toggles an AFK flag for the player running the command. The node built by afkCommand always
 * calls toggle, which flips the player's membership in SessionState.afkPlayers and keeps
 * SessionState.afkSincePosition in step with it. It then sends a yellow notice through broadcast
 * to each entry of the server's player list. Both collections belong to SessionState, so other
 * code that reads them sees the change.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.SessionState;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;

/**
 * Implementation for the {@code /afk} command.
 *
 * Toggles the player's AFK status, remembers the position they went AFK at, and
 * announces the change to everyone online.
 */
public final class AfkCommand {

    private AfkCommand() {
    }

    /**
     * The node is gated by PermissionUtil.requires with node "omniadmin.afk" and level 0, and it
     * takes no arguments, so every run goes straight to toggle.
     */
    public static LiteralArgumentBuilder<CommandSource> afkCommand() {
        return Commands.func_197057_a("afk")
            .requires(PermissionUtil.requires("omniadmin.afk", 0))
            .executes(ctx -> toggle(ctx.getSource()));
    }

    private static int toggle(CommandSource source) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        MinecraftServer server = source.func_197028_i();

        // remove returns true only when the id was present, so one call both tests and clears the
        // AFK flag. The stored position is dropped in the same branch so the two collections stay
        // paired.
        if (SessionState.afkPlayers.remove(player.func_110124_au())) {
            SessionState.afkSincePosition.remove(player.func_110124_au());
            broadcast(server, "§e" + player.func_200200_C_().getString() + " is no longer AFK.");
        } else {
            SessionState.afkPlayers.add(player.func_110124_au());
            SessionState.afkSincePosition.put(player.func_110124_au(), player.func_213303_ch());
            broadcast(server, "§e" + player.func_200200_C_().getString() + " is now AFK.");
        }
        // Both branches return 1, so the command reports success whether the player went AFK or
        // came back.
        return 1;
    }

    /**
     * The same text goes to each listed player, including the one who toggled. If the list is
     * empty, nothing is sent.
     */
    private static void broadcast(MinecraftServer server, String message) {
        for (ServerPlayerEntity p : server.func_184103_al().func_181057_v()) {
            p.func_145747_a(new StringTextComponent(message), p.func_110124_au());
        }
    }
}
