// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a player clicks a block (LeftClickBlock / RightClickBlock).
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerInteractEvent extends PlayerEvent {
    private final Hand hand;
    private final BlockPos pos;
    private ActionResultType cancellationResult;

    private PlayerInteractEvent(PlayerEntity player, Hand hand, BlockPos pos) {
        super(player);
        this.hand = hand;
        this.pos = pos;
    }

    // the stand-in's players hold items in the main hand only
    public ItemStack getItemStack() {
        return hand == Hand.MAIN_HAND ? getPlayer().func_184614_ca() : ItemStack.field_190927_a;
    }

    public BlockPos getPos() {
        return pos;
    }

    public World getWorld() {
        return getPlayer().field_70170_p;
    }

    /**
     * The result is stored with no getter, whereas Forge returns it through getCancellationResult
     * as the click's outcome when the event is cancelled.
     */
    public void setCancellationResult(ActionResultType result) {
        this.cancellationResult = result;
    }

    @Cancelable
    public static class LeftClickBlock extends PlayerInteractEvent {
        public LeftClickBlock(PlayerEntity player, BlockPos pos) {
            super(player, Hand.MAIN_HAND, pos);
        }
    }

    @Cancelable
    public static class RightClickBlock extends PlayerInteractEvent {
        private Result useItem = Result.DEFAULT;

        public RightClickBlock(PlayerEntity player, Hand hand, BlockPos pos) {
            super(player, hand, pos);
        }

        /**
         * Forge reads this setting to decide whether the held item is used.
         */
        public void setUseItem(Result useItem) {
            this.useItem = useItem;
        }
    }
}
