/*
 * Turns block clicks into a block-history lookup for players in SessionState.inspectingPlayers.
 * For those players, both left and right clicks are cancelled and the block's dimension and
 * position go to show. show reads the newest logged entries for that spot from BlockLogStorage and
 * sends them as coloured chat lines. Logging out takes the player off the inspecting list.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.data.BlockLogEntry;
import com.obdato.omniadmin.data.BlockLogStorage;
import com.obdato.omniadmin.data.SessionState;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class InspectHandler
{
    private static final DateTimeFormatter TIME_FORMAT =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * Passed as the entry limit to BlockLogStorage.at, so this caps how many history lines one
     * click can print.
     */
    private static final int SHOWN = 10;

    @SubscribeEvent
    public void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event)
    {
        if (!SessionState.inspectingPlayers.contains(event.getPlayer().func_110124_au())) return;

        // Cancelled before the early return below, so the block is never broken while inspecting,
        // even when no history is shown.
        event.setCanceled(true);

        if (event.getWorld().field_72995_K) return;

        String dim = event.getWorld().func_234923_W_().func_240901_a_().toString();
        show(event.getPlayer(), dim, event.getPos());
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event)
    {
        if (!SessionState.inspectingPlayers.contains(event.getPlayer().func_110124_au())) return;

        event.setCanceled(true);
        // When a right-click is cancelled, Forge reports this result, so the click counts as
        // handled instead of falling through.
        event.setCancellationResult(ActionResultType.SUCCESS);

        if (event.getWorld().field_72995_K) return;

        String dim = event.getWorld().func_234923_W_().func_240901_a_().toString();
        show(event.getPlayer(), dim, event.getPos());
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        // Inspect mode is not kept across sessions; a player must turn it on again after
        // rejoining.
        SessionState.inspectingPlayers.remove(event.getPlayer().func_110124_au());
    }

    private static void show(PlayerEntity player, String dimension, BlockPos pos)
    {
        BlockLogStorage storage = BlockLogStorage.get(player.func_184102_h());
        List<BlockLogEntry> entries = storage.at(dimension, pos.func_177958_n(), pos.func_177956_o(),
            pos.func_177952_p(), SHOWN);

        // An empty result gives one red message and no header.
        if (entries.isEmpty())
        {
            send(player, "\u00A7cNo logged history for this block.");
            return;
        }

        send(player, "\u00A76=== History at " + pos.func_177958_n() + ", " + pos.func_177956_o() + ", "
            + pos.func_177952_p() + " ===");
        for (BlockLogEntry e : entries)
        {
            // Timestamps are epoch milliseconds, shown to the minute in the server's default time
            // zone, not the viewer's.
            String time = TIME_FORMAT.format(Instant.ofEpochMilli(e.timestamp)
                .atZone(ZoneId.systemDefault()));
            // Only BREAK reads as "broke"; any other action is shown as "placed".
            String verb = e.action == BlockLogEntry.Action.BREAK ? "\u00A7cbroke" : "\u00A7aplaced";
            send(player, "\u00A77[" + time + "] \u00A7e" + e.playerName + " " + verb
                + " \u00A7f" + e.blockId);
        }
    }

    private static void send(PlayerEntity player, String message)
    {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
