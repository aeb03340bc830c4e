// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a minecart (one class for every kind here).
package net.minecraft.entity.item.minecart;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class AbstractMinecartEntity extends Entity {
    public AbstractMinecartEntity(EntityType<? extends AbstractMinecartEntity> type, World world) {
        super(type, world);
    }
}
