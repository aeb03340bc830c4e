// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a boat.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class BoatEntity extends Entity {
    public BoatEntity(EntityType<? extends BoatEntity> type, World world) {
        super(type, world);
    }
}
