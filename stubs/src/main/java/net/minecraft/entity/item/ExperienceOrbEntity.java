// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an experience orb and its points.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class ExperienceOrbEntity extends Entity {
    public int field_70530_e;

    public ExperienceOrbEntity(EntityType<? extends ExperienceOrbEntity> type, World world) {
        super(type, world);
    }

    /**
     * Unlike Minecraft, sets no random motion.
     */
    public ExperienceOrbEntity(World world, double x, double y, double z, int xpValue) {
        this(EntityType.EXPERIENCE_ORB, world);
        func_70107_b(x, y, z);
        field_70530_e = xpValue;
    }
}
