/*
 * Registers a clear command that empties the chest or barrel directly below the player, using
 * func_174888_l on that block entity. Anything else there, including no block entity, gets a red
 * error reply and returns 0.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.tileentity.BarrelTileEntity;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Container commands:
 *   clear -- empties the chest or barrel directly under the player's feet
 */
public final class ContainerCommands {

    private ContainerCommands() {}

    public static LiteralArgumentBuilder<CommandSource> clearCommand() {
        // Access is decided by PermissionUtil.requires with the node "omniadmin.clear" and level
        // 2.
        return Commands.func_197057_a("clear")
                .requires(PermissionUtil.requires("omniadmin.clear", 2))
                .executes(ctx -> {
                    ServerPlayerEntity player = ctx.getSource().func_197035_h();

                    // The block entity looked up is the one below the player's block position,
                    // matching the reply text; a null result falls to the error branch.
                    TileEntity te = player.field_70170_p.func_175625_s(player.func_233580_cy_().func_177977_b());

                    // Only these two types are emptied; any other block entity is treated like an
                    // empty spot.
                    if (te instanceof ChestTileEntity) {
                        ((ChestTileEntity) te).func_174888_l();
                    } else if (te instanceof BarrelTileEntity) {
                        ((BarrelTileEntity) te).func_174888_l();
                    } else {
                        player.func_145747_a(new StringTextComponent("There is no chest or barrel directly under your feet.")
                                .func_240699_a_(TextFormatting.RED), player.func_110124_au());
                        return 0;
                    }
                    player.func_145747_a(new StringTextComponent("Container cleared.")
                            .func_240699_a_(TextFormatting.GREEN), player.func_110124_au());
                    return 1;
                });
    }
}
