package com.obdato.omniadmin.event;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.ClaimData;
import com.obdato.omniadmin.data.ClaimStorage;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Periodically checks each online player's position. If they're standing inside
 * a region with a custom {@code regionText} message, shows it in the action bar
 * (the little text above the hotbar). Players not inside any region, or inside
 * a region with no message set, see nothing -- vanilla behavior is unchanged.
 *
 * Runs on a configurable tick interval rather than every tick.
 */
public class RegionTextHandler {

    /**
     * Counts server ticks since the last pass. The count belongs to this handler instance, so a
     * second registered instance would keep its own count.
     */
    private int tickCounter = 0;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Server ticks fire both a START and an END phase, so counting only END advances the
        // counter once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        // Read on every tick so a config change applies without a restart. For example, 20 means
        // one pass every 20th tick, and a value of 1 or less means a pass every tick.
        int refreshInterval = OmniAdminConfig.REGION_TEXT_REFRESH_TICKS.get();
        tickCounter++;
        if (tickCounter < refreshInterval) return;
        tickCounter = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ClaimStorage storage = ClaimStorage.get(server);

        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            ClaimData claim = storage.findContaining(
                    player.field_70170_p.func_234923_W_().func_240901_a_().toString(), player.func_233580_cy_());
            // Players outside every region, or in a region whose text is null or empty, are sent
            // nothing. A message already showing is not cleared.
            if (claim == null || claim.regionText == null || claim.regionText.isEmpty()) continue;

            // true = show above the hotbar as an overlay instead of as a full chat line.
            player.func_146105_b(new StringTextComponent(claim.regionText), true);
        }
    }
}
