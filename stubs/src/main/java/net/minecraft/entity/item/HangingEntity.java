// Stand-in for the host (Minecraft 1.16.5 / Forge 36): something hung on a wall; a hit breaks it.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public abstract class HangingEntity extends Entity {
    protected HangingEntity(EntityType<? extends HangingEntity> type, World world) {
        super(type, world);
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        func_70106_y();
        return true;
    }
}
