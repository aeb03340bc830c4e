/*
 * Registers rollback with a player name, a number of minutes and an optional radius, and undoes
 * that player's logged block changes in the caller's current dimension. run turns the minutes into
 * a cutoff timestamp and asks BlockLogStorage.findForRollback for matching entries. It then
 * replays them in list order: a logged break puts the logged block back, and a logged placement is
 * overwritten with the default state of Blocks.field_150350_a. The result is written to AuditLog,
 * and the command returns the number of blocks it changed.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.BlockLogEntry;
import com.obdato.omniadmin.data.BlockLogStorage;
import com.obdato.omniadmin.util.AuditLog;
import com.obdato.omniadmin.util.DurationUtil;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

public final class RollbackCommand {

    private RollbackCommand() {}

    public static LiteralArgumentBuilder<CommandSource> rollbackCommand() {
        return Commands.func_197057_a("rollback")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197056_a("player", StringArgumentType.word())
                        .then(Commands.func_197056_a("minutes", IntegerArgumentType.integer(1, 60 * 24 * 30))
                                .executes(ctx -> run(
                                        ctx.getSource(),
                                        StringArgumentType.getString(ctx, "player"),
                                        IntegerArgumentType.getInteger(ctx, "minutes"),
                                        null
                                ))
                                .then(Commands.func_197056_a("radius", IntegerArgumentType.integer(1, 500))
                                        .executes(ctx -> run(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "player"),
                                                IntegerArgumentType.getInteger(ctx, "minutes"),
                                                IntegerArgumentType.getInteger(ctx, "radius")
                                        ))
                                )
                        )
                );
    }

    /**
     * radius may be null; it is forwarded unchanged to findForRollback together with the caller's
     * block position.
     */
    private static int run(CommandSource source, String playerName, int minutes, Integer radius)
            throws CommandSyntaxException {
        ServerWorld world = source.func_197023_e();
        // Only entries logged in this dimension are requested, so running the command from another
        // dimension finds different changes.
        String dimension = world.func_234923_W_().func_240901_a_().toString();
        // The x, y and z of this position are passed along with radius as the centre of the
        // search.
        BlockPos center = new BlockPos(source.func_197036_d());
        // The 60_000L literal makes the multiplication happen in long. At the 43200-minute cap the
        // product is 2,592,000,000, which is larger than an int can hold. For 90 minutes, since =
        // now - 5,400,000 ms.
        long since = System.currentTimeMillis() - (minutes * 60_000L);

        List<BlockLogEntry> entries = BlockLogStorage.get(source.func_197028_i()).findForRollback(
                playerName, dimension, since, radius,
                center.func_177958_n(), center.func_177956_o(), center.func_177952_p()
        );

        // When nothing matches, the caller gets failure text, no audit entry is written, and the
        // command returns 0.
        if (entries.isEmpty()) {
            source.func_197021_a(new StringTextComponent(
                    "\u00a7cNo logged changes by '" + playerName + "' match that window here."));
            return 0;
        }

        // Counts only blocks actually set, so it can end up smaller than entries.size().
        int restored = 0;

        for (BlockLogEntry entry : entries) {
            BlockPos pos = new BlockPos(entry.x, entry.y, entry.z);
            if (entry.action == BlockLogEntry.Action.BREAK) {
                // A break entry whose blockId fails to parse or resolves to null is skipped and
                // left out of the count.
                Block block = resolveBlock(entry.blockId);
                if (block != null) {
                    world.func_180501_a(pos, block.func_176223_P(), 3);
                    restored++;
                }
            } else { // PLACE -- rolling a placement back means removing it.
                // A placement entry needs no lookup, so every such entry is counted.
                world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
                restored++;
            }
        }

        // The audit text formats the same millisecond span that set the cutoff, and the radius
        // clause is appended only when a radius was given.
        AuditLog.log(source, "rolled back " + restored + " block(s) by '" + playerName + "' from the last "
                + DurationUtil.format(minutes * 60_000L)
                + (radius != null ? " within " + radius + " blocks" : ""));

        source.func_197030_a(new StringTextComponent(
                "\u00a76Rolled back " + restored + " block change(s) by '" + playerName + "'."), false);

        return restored;
    }

    // Resolve a namespaced block id (e.g. "minecraft:stone") to a Block;
    // null if the id cannot be parsed.
    private static Block resolveBlock(String registryName) {
        ResourceLocation id = ResourceLocation.func_208304_a(registryName);

        if (id == null) {
            return null;
        }

        // A parsed id is looked up in Forge's block registry, and whatever getValue returns is
        // passed straight back to the caller.
        return ForgeRegistries.BLOCKS.getValue(id);
    }
}
