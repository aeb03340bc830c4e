/*
 * Routes clicks made with either claim tool into ClaimSelection. Both click handlers cancel the
 * normal action on client and server alike, then call pickCorner on the server side only.
 * pickCorner checks permission, stores the corner and, once the selection is complete, reports its
 * inclusive size. Breaking a block while holding a tool is cancelled, and a player's selection is
 * cleared at logout.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.ClaimSelection;
import com.obdato.omniadmin.util.ClaimTool;
import com.obdato.omniadmin.util.MessageUtil;
import com.obdato.omniadmin.util.PlayerClaimTool;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Makes either Claim Tool pick region corners on left-click (corner 1) and
 * right-click (corner 2). The admin tool requires operator status; the
 * player-claim tool requires player claims to be enabled, unless used by an operator.
 */
public class ClaimToolHandler {

    @SubscribeEvent
    public void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (!isEitherTool(event.getItemStack())) return;

        // Cancelled before the side check so neither side mines or hits the block; only the server
        // then records the corner.
        event.setCanceled(true);
        if (event.getWorld().field_72995_K) return;
        // isAdminTool is true only for a ClaimTool stack; a stack matching just PlayerClaimTool
        // goes through the player-claim checks.
        pickCorner(event.getPlayer(), event.getWorld().func_234923_W_().func_240901_a_().toString(),
                event.getPos(), true, ClaimTool.isTool(event.getItemStack()));
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!isEitherTool(event.getItemStack())) return;

        event.setCanceled(true);
        // The SUCCESS result marks the click as handled while the event is cancelled.
        event.setCancellationResult(ActionResultType.SUCCESS);
        if (event.getWorld().field_72995_K) return;
        pickCorner(event.getPlayer(), event.getWorld().func_234923_W_().func_240901_a_().toString(),
                event.getPos(), false, ClaimTool.isTool(event.getItemStack()));
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() == null) return;
        // Only the stack from func_184614_ca is checked; this backs up the left-click cancel for
        // breaks that still get through.
        if (isEitherTool(event.getPlayer().func_184614_ca())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping unfinished corner picks keeps them from carrying over into a later session.
        ClaimSelection.clear(event.getPlayer().func_110124_au());
    }

    private static boolean isEitherTool(ItemStack stack) {
        return ClaimTool.isTool(stack) || PlayerClaimTool.isTool(stack);
    }

    private static void pickCorner(PlayerEntity player, String dimension, BlockPos pos, boolean first,
                                   boolean isAdminTool) {
        if (isAdminTool) {
            // The admin tool needs func_197034_c(2) to pass; players who pass it may also use the
            // player-claim tool while PLAYER_CLAIMS_ENABLED is off.
            if (!player.func_195051_bN().func_197034_c(2)) {
                send(player, "\u00a7cOnly operators can use the admin Claim Tool.");
                return;
            }
        } else {
            if (!OmniAdminConfig.PLAYER_CLAIMS_ENABLED.get() && !player.func_195051_bN().func_197034_c(2)) {
                send(player, "\u00a7cPlayer claims are currently disabled on this server.");
                return;
            }
        }

        // Permission failures return before this line, so a refused click leaves the stored
        // selection as it was.
        ClaimSelection.Selection sel = ClaimSelection.setCorner(player.func_110124_au(), dimension, pos, first);
        send(player, "\u00a76Corner " + (first ? "1" : "2") + " set: " + MessageUtil.coordsInline(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()));

        if (sel.isComplete()) {
            // Sizes are inclusive: corners at x=10 and x=4 give |10-4|+1 = 7 blocks, and equal
            // corners give 1.
            int sx = Math.abs(sel.pos1.func_177958_n() - sel.pos2.func_177958_n()) + 1;
            int sy = Math.abs(sel.pos1.func_177956_o() - sel.pos2.func_177956_o()) + 1;
            int sz = Math.abs(sel.pos1.func_177952_p() - sel.pos2.func_177952_p()) + 1;
            send(player, "\u00a7eSelection: " + sx + " x " + sy + " x " + sz + " blocks. Now run /omniadmin claim <region-name>");
        }
    }

    private static void send(PlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
