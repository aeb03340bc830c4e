/*
 * Enforces configured block and mob ids. A held block item is denied on right-click, and any
 * placement of a listed block by an entity is cancelled. A listed mob is cancelled as it joins a
 * world. Block checks read BLACKLIST_BLOCKS and the mob check reads BLACKLIST_MOBS, all matched
 * through isBlacklisted.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.config.OmniAdminConfig;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Stops blacklisted blocks from being placed, and blacklisted mobs from spawning. */
public class BlacklistHandler {

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        ItemStack held = event.getItemStack();
        // Only items that place a block are checked; other held items pass through.
        if (!(held.func_77973_b() instanceof BlockItem)) return;

        BlockItem item = (BlockItem) held.func_77973_b();
        ResourceLocation id = item.func_179223_d().getRegistryName();
        if (!isBlacklisted(OmniAdminConfig.BLACKLIST_BLOCKS.get(), id)) return;

        // Only the item use is denied; the event itself is not cancelled.
        event.setUseItem(Event.Result.DENY);
        // Right-click events fire on both sides, so the message is skipped when field_72995_K is
        // set and is sent only once.
        if (!event.getWorld().field_72995_K) {
            event.getPlayer().func_145747_a(new StringTextComponent("\u00a7cThis block is blacklisted on this server!"), event.getPlayer().func_110124_au());
        }
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Server side only
        if (event.getWorld().func_201670_d()) return;

        // Checking the placed block catches placements the right-click check never sees, such as
        // those made by non-player entities.
        Block block = event.getPlacedBlock().func_177230_c();
        ResourceLocation id = block.getRegistryName();
        if (!isBlacklisted(OmniAdminConfig.BLACKLIST_BLOCKS.get(), id)) return;

        event.setCanceled(true);
        // Non-player entities are still blocked but get no message.
        if (event.getEntity() instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) event.getEntity();
            player.func_145747_a(new StringTextComponent("\u00a7cThis block is blacklisted on this server!"), player.func_110124_au());
        }
    }

    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinWorldEvent event) {
        if (event.getWorld().field_72995_K) return;
        // Only MobEntity instances are checked; other entities always join.
        if (!(event.getEntity() instanceof MobEntity)) return;

        ResourceLocation id = event.getEntity().func_200600_R().getRegistryName();
        if (isBlacklisted(OmniAdminConfig.BLACKLIST_MOBS.get(), id)) {
            event.setCanceled(true);
        }
    }

    /**
     * Exact match against the full id string, ignoring case and surrounding spaces: the entry "
     * Minecraft:TNT " matches minecraft:tnt, but "tnt" alone matches nothing because the namespace
     * is part of the id. A null id or an empty list never counts as blacklisted.
     */
    private static boolean isBlacklisted(List<? extends String> blacklist, ResourceLocation id) {
        if (id == null || blacklist.isEmpty()) return false;
        String idStr = id.toString();
        return blacklist.stream().anyMatch(entry -> entry.trim().equalsIgnoreCase(idStr));
    }
}
