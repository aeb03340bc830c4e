/*
 * Routes login and respawn events through their own config toggles into one shared sendToSpawn,
 * which reads the saved spawn from the server's SpawnStorage and teleports the player there; with
 * no server or no saved spawn, nothing happens.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.SavedLocation;
import com.obdato.omniadmin.data.SpawnStorage;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Automatically teleports a player to the saved spawn location on join
 * and/or on respawn, if configured to do so. Does nothing if no spawn has
 * been saved.
 */
public class SpawnHandler {

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!OmniAdminConfig.TELEPORT_TO_SPAWN_ON_JOIN.get()) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        sendToSpawn((ServerPlayerEntity) event.getPlayer());
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!OmniAdminConfig.TELEPORT_TO_SPAWN_ON_DEATH.get()) return;
        // Skips respawns that come from conquering the End rather than from a death, so leaving
        // the End isn't redirected.
        if (event.isEndConquered()) return;
        // Only a ServerPlayerEntity can be passed to sendToSpawn, so other player types are
        // ignored.
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        sendToSpawn((ServerPlayerEntity) event.getPlayer());
    }

    private static void sendToSpawn(ServerPlayerEntity player) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;
        SavedLocation spawn = SpawnStorage.get(server).getSpawn();
        if (spawn == null) return;
        // Hands the teleport to the server's task executor instead of running it inline in the
        // event handler.
        server.execute(() -> spawn.teleport(player));
    }
}
