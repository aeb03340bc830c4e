/*
 * Cancels or trims Forge events that would change or harm something inside a claimed region whose
 * flag forbids it. Every lookup goes through claimAt, which gives null outside any region, on the
 * client or with no running server, and each check reads null as allowed. Each handler takes the
 * region at the position that matters (the block, the hurt or moving entity, or a pearl's target)
 * and tests one RegionFlag. It uses plain denies, memberDenied (which also requires the player not
 * to be a member) or buildDenied (which also requires the player to lack the bypass rank node).
 * Most refusals go through deny, which cancels the event and sends the configured denial text.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.ClaimData;
import com.obdato.omniadmin.data.ClaimStorage;
import com.obdato.omniadmin.data.RegionFlag;
import com.obdato.omniadmin.util.PermissionUtil;

import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.item.ArmorStandEntity;
import net.minecraft.entity.item.ItemFrameEntity;
import net.minecraft.entity.item.PaintingEntity;
import net.minecraft.entity.merchant.villager.VillagerEntity;
import net.minecraft.entity.merchant.villager.WanderingTraderEntity;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.monster.MagmaCubeEntity;
import net.minecraft.entity.monster.SlimeEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Items;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.EntityStruckByLightningEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.EnderTeleportEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Enforces claimed regions and their flags. Outside every region nothing
 * changes; inside, the region {@link ClaimStorage#findContaining} picks counts.
 *
 * A member of a region is its owner, a trusted player, a member of a trusted
 * scoreboard team, or an operator. A rank granting omniadmin.bypass.claim also
 * counts for place-blocks, build-blocks and chest-access.
 */
public class ProtectionHandler {

    /**
     * buildDenied checks this node through PermissionUtil.hasRankNode; changing the string changes
     * which rank grants let non-members build.
     */
    private static final String BYPASS_NODE = "omniadmin.bypass.claim";

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        PlayerEntity player = event.getPlayer();
        if (player == null) return;
        // Breaking is judged by BUILD_BLOCKS through buildDenied, so members and bypass holders
        // may still break.
        if (buildDenied(player, claimAt((World) event.getWorld(), event.getPos()), RegionFlag.BUILD_BLOCKS)) {
            deny(event, player);
        }
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        ClaimData claim = claimAt((World) event.getWorld(), event.getPos());
        // Outside a region the method returns before any other check, so fire is only held back
        // inside regions.
        if (claim == null) return;
        // A non-player placer stays null: it is still held to the FIRE flag, but the build check
        // needs a player and is skipped.
        PlayerEntity player = event.getEntity() instanceof PlayerEntity ? (PlayerEntity) event.getEntity() : null;

        // Fire is stopped for everyone, members included (limitedFireSpread sets its default).
        if (event.getPlacedBlock().func_177230_c() == Blocks.field_150480_ab && !claim.isAllowed(RegionFlag.FIRE)) {
            // Cancelled directly rather than through deny, because a non-player placer has nobody
            // to message.
            event.setCanceled(true);
            if (player != null) send(player, OmniAdminConfig.CUSTOM_DENY_MESSAGE.get());
        } else if (player != null && buildDenied(player, claim, RegionFlag.PLACE_BLOCKS)) {
            deny(event, player);
        }
    }

    /** Filling a bucket counts as breaking, emptying one as placing. */
    @SubscribeEvent
    public void onFillBucket(FillBucketEvent event) {
        // Only a bucket aimed at a block is checked; any other target passes untouched.
        if (!(event.getTarget() instanceof BlockRayTraceResult)) return;
        BlockPos pos = ((BlockRayTraceResult) event.getTarget()).func_216350_a();
        RegionFlag flag = event.getEmptyBucket().func_77973_b() == Items.field_151133_ar
                ? RegionFlag.BUILD_BLOCKS : RegionFlag.PLACE_BLOCKS;
        // Both outcomes go through buildDenied, so members and bypass holders pass either way.
        if (buildDenied(event.getPlayer(), claimAt(event.getWorld(), pos), flag)) {
            deny(event, event.getPlayer());
        }
    }

    /** Opening any block that holds a container (chest, barrel, furnace...). */
    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only positions where func_175625_s returns an IInventory count; right-clicks on anything
        // else are not checked by this handler.
        if (!(event.getWorld().func_175625_s(event.getPos()) instanceof IInventory)) return;
        if (buildDenied(event.getPlayer(), claimAt(event.getWorld(), event.getPos()), RegionFlag.CHEST_ACCESS)) {
            deny(event, event.getPlayer());
        }
    }

    /** pvp, mob-damage and invincible, by where the hurt player stands. */
    @SubscribeEvent
    public void onLivingAttack(LivingAttackEvent event) {
        // Only players are protected here; other living entities take damage as usual.
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        ClaimData claim = claimAt(event.getEntityLiving());
        if (claim == null) return;

        // When the source has no attacker entity this gives null, and the hit is then cancelled
        // only if INVINCIBLE is allowed.
        Entity attacker = event.getSource().func_76346_g();
        // INVINCIBLE is permissive, so allowing it cancels all damage to players in the region.
        // For example, a region that allows both invincible and pvp still blocks a player's hit.
        // Membership plays no part, so owners are protected the same as visitors.
        if (claim.isAllowed(RegionFlag.INVINCIBLE)
                || (attacker instanceof PlayerEntity && !claim.isAllowed(RegionFlag.PVP))
                || (attacker instanceof MobEntity && !claim.isAllowed(RegionFlag.MOB_DAMAGE))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLivingFall(LivingFallEvent event) {
        // The region is taken where the falling player is; other entities fall normally.
        if (event.getEntityLiving() instanceof PlayerEntity && denies(claimAt(event.getEntityLiving()), RegionFlag.FALL_DAMAGE)) {
            event.setCanceled(true);
        }
    }

    /** Leaves the blocks and entities inside regions that deny explosions untouched. */
    @SubscribeEvent
    public void onExplosion(ExplosionEvent.Detonate event) {
        World world = event.getWorld();
        // Each block is tested against its own region, so a blast on a border still destroys the
        // blocks lying outside protected regions.
        event.getAffectedBlocks().removeIf(pos -> denies(claimAt(world, pos), RegionFlag.EXPLOSIONS));
        // Entities are kept by the region they stand in, not by where the blast started.
        event.getAffectedEntities().removeIf(entity -> denies(claimAt(entity), RegionFlag.EXPLOSIONS));
    }

    /** mobs, the spawning flag of the mob's kind, and blacklistedMobs (always, in any region). */
    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinWorldEvent event) {
        Entity entity = event.getEntity();
        // Only MobEntity instances are filtered; items and players are not touched by this
        // handler.
        if (!(entity instanceof MobEntity)) return;
        ClaimData claim = claimAt(event.getWorld(), entity.func_233580_cy_());
        if (claim == null) return;

        // Slimes and magma cubes are matched before IMob, so they fall under SPAWNING_SLIME rather
        // than SPAWNING_MONSTER. A mob of none of these kinds gets a null kind and is judged only
        // by MOBS and the blacklist.
        RegionFlag kind = entity instanceof SlimeEntity || entity instanceof MagmaCubeEntity ? RegionFlag.SPAWNING_SLIME
                : entity instanceof IMob ? RegionFlag.SPAWNING_MONSTER
                : entity instanceof VillagerEntity || entity instanceof WanderingTraderEntity ? RegionFlag.SPAWNING_VILLAGERS
                : null;
        ResourceLocation id = entity.func_200600_R().getRegistryName();
        // Any one of three things cancels: the type id is in the configured blacklist, the region
        // denies MOBS, or it denies the mob's kind.
        if ((id != null && OmniAdminConfig.BLACKLISTED_MOBS.get().contains(id.toString()))
                || !claim.isAllowed(RegionFlag.MOBS)
                || (kind != null && !claim.isAllowed(kind))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onItemToss(ItemTossEvent event) {
        PlayerEntity player = event.getPlayer();
        // Only tosses in a region that denies ITEM_DROP go further; members get no exemption.
        if (!denies(claimAt(player), RegionFlag.ITEM_DROP)) return;
        // The stack already left the inventory: it goes back there, or stays on the ground if there's no room.
        if (player.field_71071_by.func_70441_a(event.getEntityItem().func_92059_d())) {
            // If the stack did not fit back, the toss is neither cancelled nor announced.
            deny(event, player);
        }
    }

    @SubscribeEvent
    public void onItemPickup(EntityItemPickupEvent event) {
        // Item and XP pickup share ITEM_PICKUP, judged where the player stands, not where the item
        // lies.
        if (denies(claimAt(event.getPlayer()), RegionFlag.ITEM_PICKUP)) event.setCanceled(true);
    }

    @SubscribeEvent
    public void onXpPickup(PlayerXpEvent.PickupXp event) {
        if (denies(claimAt(event.getPlayer()), RegionFlag.ITEM_PICKUP)) event.setCanceled(true);
    }

    /** Ender pearls may neither leave nor enter a region that denies them. */
    @SubscribeEvent
    public void onEnderTeleport(EnderTeleportEvent event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        // BlockPos rounds the double target down to its block, so an x of -0.5 becomes -1.
        BlockPos target = new BlockPos(event.getTargetX(), event.getTargetY(), event.getTargetZ());
        // Testing both the current and the target region blocks pearls going out of a region as
        // well as coming in; members are not exempt.
        if (denies(claimAt(player), RegionFlag.ENDERPEARL)
                || denies(claimAt(player.field_70170_p, target), RegionFlag.ENDERPEARL)) {
            deny(event, player);
        }
    }

    /** Item frames, paintings and armor stands. */
    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        Entity target = event.getTarget();
        if (!(target instanceof ItemFrameEntity || target instanceof PaintingEntity || target instanceof ArmorStandEntity)) return;
        // memberDenied, not buildDenied, so the bypass rank node does not help here; only
        // membership does.
        if (memberDenied(event.getPlayer(), claimAt(target), RegionFlag.FRAME_DESTROY)) {
            deny(event, event.getPlayer());
        }
    }

    @SubscribeEvent
    public void onMount(EntityMountEvent event) {
        // Dismounting is never checked, so a player can always leave a mount inside a region.
        if (!event.isMounting() || !(event.getEntityMounting() instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) event.getEntityMounting();
        // The region is taken at the position of the entity being mounted, not the player's.
        if (memberDenied(player, claimAt(event.getEntityBeingMounted()), RegionFlag.MOUNT)) {
            deny(event, player);
        }
    }

    /** Keeps the food bar full where hunger is denied (claimAt answers null on the client). */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // END phase only, so the food level is set once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (denies(claimAt(event.player), RegionFlag.HUNGER)) {
            // 20 is the top of the vanilla food scale.
            event.player.func_71024_bL().func_75114_a(20);
        }
    }

    @SubscribeEvent
    public void onLightning(EntityStruckByLightningEvent event) {
        // Any struck entity is covered, not only players, by the region it stands in.
        if (denies(claimAt(event.getEntity()), RegionFlag.LIGHTNING)) event.setCanceled(true);
    }

    /** The region that counts at this position (server side only), or null. */
    private static ClaimData claimAt(World world, BlockPos pos) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // A client world or a missing server gives null, which every caller reads as unprotected.
        if (world.field_72995_K || server == null) return null;
        return ClaimStorage.get(server).findContaining(world.func_234923_W_().func_240901_a_().toString(), pos);
    }

    private static ClaimData claimAt(Entity entity) {
        return claimAt(entity.field_70170_p, entity.func_233580_cy_());
    }

    private static boolean denies(ClaimData claim, RegionFlag flag) {
        // null means outside every region, so nothing is denied; for example, denies(null, PVP) is
        // false.
        return claim != null && !claim.isAllowed(flag);
    }

    /** Owner, trusted player, member of a trusted team, or operator (level 2). */
    private static boolean isMember(PlayerEntity player, ClaimData claim) {
        // Permission level 2 returns before the scoreboard lookup.
        if (player.func_195051_bN().func_197034_c(2)) return true;
        String name = player.func_195047_I_();
        // getCurrentServer is not null-checked here. That is safe to rely on only because callers
        // reach this method after claimAt found a region, which needs a running server.
        ScorePlayerTeam team = ServerLifecycleHooks.getCurrentServer().func_200251_aP().func_96509_i(name);
        // The name goes in lower-cased, together with the team's name or null when the player has
        // no team.
        return claim.isOwnerOrTrusted(player.func_110124_au(), name.toLowerCase(), team == null ? null : team.func_96661_b());
    }

    private static boolean memberDenied(PlayerEntity player, ClaimData claim, RegionFlag flag) {
        // The flag is tested first, so membership is only looked up where the region actually
        // denies.
        return denies(claim, flag) && !isMember(player, claim);
    }

    /** place-blocks, build-blocks and chest-access: the bypass rank node counts too. */
    private static boolean buildDenied(PlayerEntity player, ClaimData claim, RegionFlag flag) {
        // The order is flag, then membership, then rank node, so a holder of the node passes even
        // as a non-member.
        return memberDenied(player, claim, flag) && !PermissionUtil.hasRankNode(player, BYPASS_NODE);
    }

    private static void deny(Event event, PlayerEntity player) {
        // Every caller gets both a cancel and the configured message; paths that must not message
        // call setCanceled directly.
        event.setCanceled(true);
        send(player, OmniAdminConfig.CUSTOM_DENY_MESSAGE.get());
    }

    private static void send(PlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
