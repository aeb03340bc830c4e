// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an item stack lying in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemEntity extends Entity {
    // Forge: ticks until it despawns.
    public int lifespan = 6000;
    private int age;
    private ItemStack item = ItemStack.field_190927_a;

    public ItemEntity(EntityType<? extends ItemEntity> type, World world) {
        super(type, world);
    }

    /**
     * Unlike Forge, the stack does not set the lifespan.
     */
    public ItemEntity(World world, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, world);
        func_70107_b(x, y, z);
        item = stack;
    }

    // Stand-in extra: one tick of its age; it despawns once the age reaches its lifespan.
    public void tick() {
        if (++age >= lifespan) func_70106_y();
    }

    public ItemStack func_92059_d() {
        return item;
    }
}
