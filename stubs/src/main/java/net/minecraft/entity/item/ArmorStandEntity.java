// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an armor stand; a hit breaks it.
package net.minecraft.entity.item;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public class ArmorStandEntity extends LivingEntity {
    public ArmorStandEntity(EntityType<? extends ArmorStandEntity> type, World world) {
        super(type, world);
    }

    public ArmorStandEntity(World world, double x, double y, double z) {
        this(EntityType.ARMOR_STAND, world);
        func_70107_b(x, y, z);
    }

    /**
     * Any damage removes the stand at once and drops nothing, while a vanilla armor stand needs
     * two quick hits outside creative.
     */
    public boolean func_70097_a(DamageSource source, float amount) {
        func_70106_y();
        return true;
    }
}
