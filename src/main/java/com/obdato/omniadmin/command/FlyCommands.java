/*
 * Changes a player's flight ability for the caller or for a named online player. The bare commands
 * pass the PermissionUtil "omniadmin.fly" check. Naming another player also needs the stricter
 * requires check on the argument. toggle reads the player's current value and hands the opposite
 * to setFlight. setFlight writes the ability fields, messages the player and the caller, and
 * writes an audit entry.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.util.AuditLog;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;

/**
 * /omniadmin fly [player] toggles flight and /omniadmin unfly [player] turns it off,
 * implemented directly against the vanilla player abilities.
 */
public final class FlyCommands {
    private FlyCommands() {
    }

    public static LiteralArgumentBuilder<CommandSource> flyCommand() {
        return Commands.func_197057_a("fly")
                .requires(PermissionUtil.requires("omniadmin.fly", 2))
                .executes(ctx -> toggle(ctx.getSource(), null))
                .then(Commands.func_197056_a("player", StringArgumentType.word())
                        .requires(s -> s.func_197034_c(2))
                        .executes(ctx -> toggle(ctx.getSource(), StringArgumentType.getString(ctx, "player"))));
    }

    public static LiteralArgumentBuilder<CommandSource> unflyCommand() {
        return Commands.func_197057_a("unfly")
                .requires(PermissionUtil.requires("omniadmin.fly", 2))
                .executes(ctx -> setFlight(ctx.getSource(), null, false))
                .then(Commands.func_197056_a("player", StringArgumentType.word())
                        .requires(s -> s.func_197034_c(2))
                        .executes(ctx -> setFlight(ctx.getSource(), StringArgumentType.getString(ctx, "player"), false)));
    }

    /**
     * Looks the target up once to read the current ability, then passes the name on so setFlight
     * can look it up again. If the player is offline, both stop with 0.
     */
    private static int toggle(CommandSource source, String targetName) throws CommandSyntaxException {
        ServerPlayerEntity target = resolve(source, targetName);
        if (target == null) {
            return 0;
        }
        return setFlight(source, targetName, !target.field_71075_bZ.field_75101_c);
    }

    private static int setFlight(CommandSource source, String targetName, boolean enable) throws CommandSyntaxException {
        ServerPlayerEntity target = resolve(source, targetName);
        if (target == null) {
            return 0;
        }

        target.field_71075_bZ.field_75101_c = enable;
        // Turning flight off also forces a second ability field to false. Enabling leaves that
        // field as it was.
        if (!enable) {
            target.field_71075_bZ.field_75100_b = false;
        }
        // Called after both fields are written, so it sees the final state.
        target.func_71016_p();

        send(target, enable ? "\u00A76Flight enabled." : "\u00A7cFlight disabled.");
        // A confirmation goes to the caller only when another player was named. On the self form
        // the target's own message is enough.
        if (targetName != null) {
            source.func_197030_a(new StringTextComponent("\u00A76" + target.func_200200_C_().getString()
                    + "'s flight has been " + (enable ? "enabled." : "disabled.")), false);
        }
        AuditLog.log(source, (enable ? "enabled" : "disabled") + " flight for " + target.func_200200_C_().getString());
        return 1;
    }

    /**
     * A null name means the caller itself. For a name that is not online, it sends the error here
     * and returns null, so callers just return 0.
     */
    private static ServerPlayerEntity resolve(CommandSource source, String targetName) throws CommandSyntaxException {
        if (targetName == null) {
            return source.func_197035_h();
        }
        ServerPlayerEntity target = source.func_197028_i().func_184103_al().func_152612_a(targetName);
        if (target == null) {
            source.func_197021_a(new StringTextComponent("\u00A7cPlayer '" + targetName + "' is not online."));
        }
        return target;
    }

    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
