// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a wandering trader.
package net.minecraft.entity.merchant.villager;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public class WanderingTraderEntity extends MobEntity {
    public WanderingTraderEntity(EntityType<? extends WanderingTraderEntity> type, World world) {
        super(type, world);
    }
}
