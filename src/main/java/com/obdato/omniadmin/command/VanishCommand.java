package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.SessionState;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.text.StringTextComponent;

/**
 * {@code /vanish} -- toggles vanish mode. Vanishing records the player in
 * {@link SessionState#vanishedPlayers} and gives them an endless, particle-free invisibility
 * effect; toggling again removes both. A vanished player still shows up in {@code /list}
 * and the tab list.
 */
public final class VanishCommand {

    private VanishCommand() {}

    public static LiteralArgumentBuilder<CommandSource> vanishCommand() {
        return Commands.func_197057_a("vanish")
            .requires(PermissionUtil.requires("omniadmin.vanish", 2))
            .executes(ctx -> toggle(ctx.getSource()));
    }

    private static int toggle(CommandSource source) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        // Set.remove both tests and clears membership, so one call decides the direction of the
        // toggle.
        if (SessionState.vanishedPlayers.remove(player.func_110124_au())) {
            // This removes any invisibility effect, including one not given by vanish.
            player.func_195063_d(Effects.field_76441_p);
            send(player, "\u00a76You are now visible.");
        } else {
            SessionState.vanishedPlayers.add(player.func_110124_au());
            // Integer.MAX_VALUE ticks makes the effect effectively endless. The two false flags
            // make it non-ambient and hide its particles.
            player.func_195064_c(new EffectInstance(Effects.field_76441_p, Integer.MAX_VALUE, 0, false, false));
            send(player, "\u00a76You are now vanished. \u00a77(Note: you still show up in /list and the tab list.)");
        }
        return 1;
    }

    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
