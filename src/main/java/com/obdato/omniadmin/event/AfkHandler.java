/*
 * Ends a player's AFK status once they move away from where it began. Each player tick is checked
 * against shared SessionState: afkPlayers marks who is AFK and afkSincePosition holds the position
 * saved at that moment, both keyed by func_110124_au(). Only removal happens here, on movement or
 * on logout.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.data.SessionState;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Keeps the AFK state in sync with movement: moving wakes a player up. */
public class AfkHandler {

    /**
     * Compared against a squared distance, so no square root is needed; drifting less than 0.05
     * blocks (0.0025 squared) keeps the player AFK.
     */
    private static final double MOVE_THRESHOLD_SQ = 0.05 * 0.05; // 0.05 blocks, squared

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player tick events arrive in both a START and an END phase, so filtering to END runs the
        // check once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.player;

        if (!SessionState.afkPlayers.contains(player.func_110124_au())) return;

        Vector3d since = SessionState.afkSincePosition.get(player.func_110124_au());
        // With no stored position the distance check is skipped, and the player leaves AFK on the
        // next tick.
        if (since != null && player.func_213303_ch().func_72436_e(since) < MOVE_THRESHOLD_SQ) {
            return; // still standing roughly where they went AFK
        }

        SessionState.afkPlayers.remove(player.func_110124_au());
        SessionState.afkSincePosition.remove(player.func_110124_au());
        player.func_145747_a(new StringTextComponent("\u00a7eYou are no longer AFK (you moved)."), player.func_110124_au());
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clearing both entries means a player who rejoins does not come back still marked AFK.
        SessionState.afkPlayers.remove(event.getPlayer().func_110124_au());
        SessionState.afkSincePosition.remove(event.getPlayer().func_110124_au());
    }
}
