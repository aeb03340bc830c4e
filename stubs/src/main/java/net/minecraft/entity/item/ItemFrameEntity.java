// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an item frame.
package net.minecraft.entity.item;

import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class ItemFrameEntity extends HangingEntity {
    public ItemFrameEntity(EntityType<? extends ItemFrameEntity> type, World world) {
        super(type, world);
    }
}
