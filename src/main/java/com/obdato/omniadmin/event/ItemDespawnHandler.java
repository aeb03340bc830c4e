/*
 * When the config toggle is on, each item entity that joins a world has its lifespan replaced by
 * the configured despawn time.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.config.OmniAdminConfig;

import net.minecraft.entity.item.ItemEntity;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ItemDespawnHandler
{
    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinWorldEvent event)
    {
        if (!OmniAdminConfig.CLEAR_DESPAWN_ITEMS.get()) return;

        if (!(event.getEntity() instanceof ItemEntity)) return;

        ItemEntity itemEntity = (ItemEntity) event.getEntity();
        // The config value is multiplied by 20 ticks per second, so 300 gives a lifespan of 6000
        // ticks.
        itemEntity.lifespan = OmniAdminConfig.ITEM_DESPAWN_TIME.get() * 20;
    }
}
