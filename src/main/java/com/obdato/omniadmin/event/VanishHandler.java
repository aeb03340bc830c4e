package com.obdato.omniadmin.event;

import com.obdato.omniadmin.data.SessionState;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Keeps /vanish state tied to an actual invisibility potion effect.
 * SessionState.vanishedPlayers only tracks who has the toggle on; this
 * re-applies the invisibility effect when a vanished player respawns and
 * drops players from the tracked set when they log out.
 */
public class VanishHandler {

    /**
     * Removing the UUID means the vanish toggle does not carry over to the next login.
     */
    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Don't leave a stale entry behind for a player who's no longer here.
        SessionState.vanishedPlayers.remove(event.getPlayer().func_110124_au());
    }

    @SubscribeEvent
    public void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        // Only players still in the tracked set get the effect again.
        if (SessionState.vanishedPlayers.contains(player.func_110124_au())) {
            // Integer.MAX_VALUE as the duration keeps the effect from running out. The two false
            // flags make it non-ambient and hide its particles.
            player.func_195064_c(new EffectInstance(Effects.field_76441_p, Integer.MAX_VALUE, 0, false, false));
        }
    }
}
