// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a hostile mob (zombie, skeleton, creeper, spider, ...: one class here).
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public class MonsterEntity extends MobEntity implements IMob {
    public MonsterEntity(EntityType<? extends MonsterEntity> type, World world) {
        super(type, world);
    }
}
