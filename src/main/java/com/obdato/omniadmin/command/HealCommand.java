/*
 * Restores health, food and saturation for the caller or for selected players, and clears fire and
 * two effects. The bare form heals only the caller. With a selector, anyone except an operator
 * must pick exactly themselves. healAll does the work for each target, sends that target a notice,
 * and writes one audit line per player. Its return value is the number of players healed.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.util.AuditLog;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.Effects;
import net.minecraft.util.text.StringTextComponent;

/**
 * /omniadmin heal [player] - restores health, hunger, saturation, puts out fire
 * and removes poison and wither.
 */
public final class HealCommand {
    private HealCommand() {
    }

    public static LiteralArgumentBuilder<CommandSource> healCommand() {
        return Commands.func_197057_a("heal")
                .requires(PermissionUtil.requires("omniadmin.heal", 2))
                .executes(ctx -> healSelf(ctx.getSource()))
                .then(Commands.func_197056_a("targets", EntityArgument.func_197094_d())
                        .executes(ctx -> healTargets(ctx)));
    }

    /**
     * Passes false for announcing because the caller is the only target and already gets the
     * personal "You have been healed." message.
     */
    private static int healSelf(CommandSource source) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        return healAll(source, Collections.singletonList(player), false);
    }

    private static int healTargets(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        Collection<ServerPlayerEntity> targets = EntityArgument.func_197090_e(ctx, "targets");

        // Non-operators may only target themselves.
        boolean targetingOnlySelf = false;
        // True only when the source is a player and the selector matched exactly one entity, which
        // is that player. Any other selector, or a console source, falls through to the operator
        // check.
        if (source.func_197022_f() instanceof ServerPlayerEntity && targets.size() == 1) {
            targetingOnlySelf = targets.contains(source.func_197022_f());
        }
        if (!targetingOnlySelf && !source.func_197034_c(2)) {
            source.func_197021_a(new StringTextComponent("\u00A7cYou can only heal yourself unless you're an operator."));
            return 0;
        }

        return healAll(source, targets, true);
    }

    private static int healAll(CommandSource source, Collection<ServerPlayerEntity> targets, boolean announceToSource) {
        int count = 0;
        for (ServerPlayerEntity target : targets) {
            target.func_70606_j(target.func_110138_aP());
            // Food is set to 20 and saturation to 5.0F.
            target.func_71024_bL().func_75114_a(20);
            target.func_71024_bL().func_75119_b(5.0F);
            target.func_70066_B();

            try {
                target.func_195063_d(Effects.field_76436_u);
                target.func_195063_d(Effects.field_82731_v);
            } catch (Exception ignored) {
            }

            target.func_145747_a(new StringTextComponent("\u00A76You have been healed."), target.func_110124_au());
            AuditLog.log(source, "healed " + target.func_200200_C_().getString());
            count++;
        }

        // One target is reported by name. Several are reported by count, for example "Healed 3
        // player(s).".
        if (announceToSource) {
            String names = targets.size() == 1
                    ? targets.iterator().next().func_200200_C_().getString()
                    : count + " player(s)";
            source.func_197030_a(new StringTextComponent("\u00A76Healed " + names + "."), false);
        }

        return count;
    }
}
