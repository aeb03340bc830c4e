// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a painting.
package net.minecraft.entity.item;

import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class PaintingEntity extends HangingEntity {
    public PaintingEntity(EntityType<? extends PaintingEntity> type, World world) {
        super(type, world);
    }
}
