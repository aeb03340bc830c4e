// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a player is about to pick up an item entity.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityItemPickupEvent extends PlayerEvent {
    public EntityItemPickupEvent(PlayerEntity player, ItemEntity item) {
        super(player);
    }
}
