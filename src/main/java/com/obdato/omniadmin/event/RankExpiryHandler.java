/*
 * About once a second, asks RankStorage to drop timed rank grants that are overdue. For each rank
 * removed it writes an audit line and tells the player if they are online. It then calls
 * RankCommands.afterChange once for the whole batch.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.command.RankCommands;
import com.obdato.omniadmin.data.RankStorage;
import com.obdato.omniadmin.util.AuditLog;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/** About once a second, removes timed rank grants (rank tempgive) whose time is up. */
public class RankExpiryHandler {

    /**
     * 20 ticks is about one second at the normal rate; lag stretches it.
     */
    private static final int CHECK_INTERVAL_TICKS = 20;

    /**
     * Kept per handler instance and reset to 0 on every check.
     */
    private int tickCounter = 0;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        tickCounter++;
        if (tickCounter < CHECK_INTERVAL_TICKS) return;
        // The counter resets before the server check, so a missing server still waits a full
        // interval.
        tickCounter = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // Maps each player's UUID to the rank names just removed; an empty map skips the messages
        // and afterChange entirely.
        Map<UUID, List<String>> expired = RankStorage.get(server).expireOverdue();
        if (expired.isEmpty()) return;

        for (Map.Entry<UUID, List<String>> entry : expired.entrySet()) {
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(entry.getKey());
            // Offline players are named by UUID; only online ones have a name at hand.
            String name = player != null ? player.func_200200_C_().getString() : entry.getKey().toString();
            for (String rank : entry.getValue()) {
                AuditLog.log("Server", "temporary rank '" + rank + "' of " + name + " expired");
                if (player != null) {
                    player.func_145747_a(new StringTextComponent("\u00a7eYour temporary rank '" + rank + "' has expired."),
                            player.func_110124_au());
                }
            }
        }

        // Runs once after all notifications, not once per rank or player.
        RankCommands.afterChange(server);
    }
}
