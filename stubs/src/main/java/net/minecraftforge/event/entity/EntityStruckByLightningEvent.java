// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an entity is struck by lightning.
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.effect.LightningBoltEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityStruckByLightningEvent extends EntityEvent {
    public EntityStruckByLightningEvent(Entity entity, LightningBoltEntity lightning) {
        super(entity);
    }
}
