// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an animal (cow, pig, sheep, chicken, horse, ...: one class here).
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public class AnimalEntity extends MobEntity {
    public AnimalEntity(EntityType<? extends AnimalEntity> type, World world) {
        super(type, world);
    }
}
