// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a player uses an empty (or filled) bucket on a block.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Unlike Forge, this stub has no filled-bucket result or event result, so listeners can only
 * cancel it.
 */
@Cancelable
public class FillBucketEvent extends PlayerEvent {
    private final ItemStack emptyBucket;
    private final World world;
    private final BlockRayTraceResult target;

    public FillBucketEvent(PlayerEntity player, ItemStack emptyBucket, World world, BlockRayTraceResult target) {
        super(player);
        this.emptyBucket = emptyBucket;
        this.world = world;
        this.target = target;
    }

    public ItemStack getEmptyBucket() {
        return emptyBucket;
    }

    public World getWorld() {
        return world;
    }

    public BlockRayTraceResult getTarget() {
        return target;
    }
}
