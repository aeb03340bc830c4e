/*
 * Turns each uncancelled block break or placement by a player into a BlockLogEntry and appends it
 * to the server's BlockLogStorage. Both handlers funnel into log, which records the player's name,
 * the action, the block's registry id, the world key as text, the three coordinates and the
 * wall-clock time.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.data.BlockLogEntry;
import com.obdato.omniadmin.data.BlockLogStorage;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Records every block a player breaks or places, for /omniadmin inspect and
 * /omniadmin rollback. Listens at LOWEST without receiveCanceled, so a break or
 * placement that protection or the auth gate cancelled is never logged.
 */
public class BlockLogHandler {

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // A break with no player attached is not logged at all.
        if (event.getPlayer() == null) return;
        log(event.getPlayer(), BlockLogEntry.Action.BREAK, event.getState(), (World) event.getWorld(), event.getPos());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Placements by any entity that is not a player are skipped, because an entry needs a
        // player name.
        if (!(event.getEntity() instanceof PlayerEntity)) return;
        log((PlayerEntity) event.getEntity(), BlockLogEntry.Action.PLACE, event.getPlacedBlock(),
                (World) event.getWorld(), event.getPos());
    }

    private static void log(PlayerEntity player, BlockLogEntry.Action action, BlockState state, World world, BlockPos pos) {
        // The storage comes from the player's own server, and the timestamp is
        // System.currentTimeMillis, so the order of entries follows the server clock.
        BlockLogStorage.get(player.func_184102_h()).add(new BlockLogEntry(
                player.func_200200_C_().getString(),
                action,
                state.func_177230_c().getRegistryName().toString(),
                world.func_234923_W_().func_240901_a_().toString(),
                pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(),
                System.currentTimeMillis()));
    }
}
