package com.obdato.omniadmin.command;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.BarrelTileEntity;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.LockableLootTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A randomizer, not a spawner. This doesn't create any chests -- it walks the
 * volume around you and, for chests/barrels that are currently empty and have
 * no pending loot table, fills them with random rolls from the tier list you
 * pick.
 *
 * Each loot entry in the config is a single string:
 *     item_id,chance,min,max
 * e.g. "minecraft:diamond,10,1,1"
 */
public final class LootSpawnCommand {

    private LootSpawnCommand() {}

    /**
     * Caps the cube scan. At radius 150 the loops visit 301^3 positions, about 27.3 million, in a
     * single command call.
     */
    private static final int MAX_RADIUS = 150;

    public static LiteralArgumentBuilder<CommandSource> getCommand() {
        return Commands.func_197057_a("lootspawn")
                .requires(PermissionUtil.requires("omniadmin.lootspawn", 2))
                .then(Commands.func_197057_a("normal")
                        .then(Commands.func_197056_a("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                                .executes(ctx -> run(ctx.getSource(), "normal", IntegerArgumentType.getInteger(ctx, "radius")))))
                .then(Commands.func_197057_a("medium")
                        .then(Commands.func_197056_a("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                                .executes(ctx -> run(ctx.getSource(), "medium", IntegerArgumentType.getInteger(ctx, "radius")))))
                .then(Commands.func_197057_a("high")
                        .then(Commands.func_197056_a("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                                .executes(ctx -> run(ctx.getSource(), "high", IntegerArgumentType.getInteger(ctx, "radius")))))
                .then(Commands.func_197057_a("all")
                        .then(Commands.func_197056_a("radius", IntegerArgumentType.integer(1, MAX_RADIUS))
                                .executes(ctx -> run(ctx.getSource(), "all", IntegerArgumentType.getInteger(ctx, "radius")))));
    }

    /**
     * Returns the number of containers filled, so it also returns 0 when nothing qualified. Only a
     * player can run it, because the scan is centred on the player's position.
     */
    private static int run(CommandSource source, String tier, int radius) {
        ServerPlayerEntity player;
        try {
            player = source.func_197035_h();
        } catch (Exception e) {
            source.func_197021_a(new StringTextComponent("This command must be run as a player."));
            return 0;
        }

        // "all" joins the three tier lists, so an item listed in several tiers rolls once for each
        // listing.
        List<? extends String> rawEntries = resolveTierEntries(tier);
        if (rawEntries.isEmpty()) {
            source.func_197021_a(new StringTextComponent("The loot list for this tier is empty in the config."));
            return 0;
        }

        ServerWorld world = source.func_197023_e();
        BlockPos center = player.func_233580_cy_();
        Random random = new Random();

        int filled = 0;
        int scanned = 0;

        BlockPos.Mutable pos = new BlockPos.Mutable();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    pos.func_181079_c(center.func_177958_n() + dx, center.func_177956_o() + dy, center.func_177952_p() + dz);
                    if (!world.func_195588_v(pos)) continue;

                    TileEntity te = world.func_175625_s(pos);
                    // Only chests and barrels are counted and filled. Other loot containers are
                    // passed over, even though the cast below would accept them.
                    if (!(te instanceof ChestTileEntity) && !(te instanceof BarrelTileEntity)) continue;
                    scanned++;

                    LockableLootTileEntity container = (LockableLootTileEntity) te;

                    // Don't touch naturally-generated loot tables that haven't
                    // been opened yet; vanilla rolls those lazily on first open
                    // and we'd just be throwing our own flat pool on top.
                    if (container.func_189515_b(new CompoundNBT()).func_74764_b("LootTable") || !container.func_191420_l()) continue;

                    // Only containers with no pending loot table and no items get here, so rolled
                    // stacks never overwrite existing contents.
                    boolean placedAny = rollIntoContainer(container, rawEntries, random);
                    if (placedAny) {
                        container.func_70296_d();
                        filled++;
                    }
                }
            }
        }

        source.func_197030_a(new StringTextComponent("[omniadmin] Tier (" + tier + ") -- scanned " + scanned
                + " chest(s)/barrel(s) within " + radius + " blocks, filled " + filled + " that were empty."), true);
        return filled;
    }

    private static List<? extends String> resolveTierEntries(String tier) {
        switch (tier) {
            case "normal": return OmniAdminConfig.NORMAL_LOOT.get();
            case "medium": return OmniAdminConfig.MEDIUM_LOOT.get();
            case "high":   return OmniAdminConfig.HIGH_LOOT.get();
            case "all": {
                List<String> combined = new ArrayList<>();
                combined.addAll(OmniAdminConfig.NORMAL_LOOT.get());
                combined.addAll(OmniAdminConfig.MEDIUM_LOOT.get());
                combined.addAll(OmniAdminConfig.HIGH_LOOT.get());
                return combined;
            }
            default: return Collections.emptyList();
        }
    }

    /**
     * Entries roll independently in list order, one stack per hit, so a container can get none,
     * some or all of them. Returns true if at least one stack was placed.
     */
    private static boolean rollIntoContainer(LockableLootTileEntity container, List<? extends String> entries, Random random) {
        boolean placedAny = false;

        for (String raw : entries) {
            String[] parts = raw.split(",");
            if (parts.length < 1) continue;

            String itemId = parts[0].trim();
            // A missing or non-numeric field falls back to chance 100, min 1, max 1. So a bare
            // "minecraft:apple" always drops exactly one.
            int chance = parts.length > 1 ? safeParseInt(parts[1].trim(), 100) : 100;
            int min = parts.length > 2 ? safeParseInt(parts[2].trim(), 1) : 1;
            int max = parts.length > 3 ? safeParseInt(parts[3].trim(), 1) : 1;
            chance = Math.max(0, Math.min(100, chance));

            // nextInt(100) yields 0..99, so chance 10 passes only on 0..9, which is exactly 10%.
            // Chance 100 always passes and chance 0 never does.
            if (random.nextInt(100) >= chance) continue;

            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
            if (item == null || item == Items.field_190931_a) continue; // Forge gives air for an unknown id

            // The range is inclusive: "minecraft:diamond,10,1,3" gives 1 + nextInt(3), which is 1
            // to 3. When max is not above min, the amount is just min.
            int amount = max > min ? min + random.nextInt(max - min + 1) : min;
            // The amount is clamped to 1..64 whatever the config says, so a min of 0 or less still
            // yields one item.
            amount = Math.max(1, Math.min(64, amount));

            ItemStack stack = new ItemStack(item, amount);

            // Slots are probed at random to spread items across the inventory. An entry that finds
            // no empty slot within size*2 tries is dropped, not retried.
            int slot = findEmptySlot(container, random);
            if (slot < 0) continue;

            container.func_70299_a(slot, stack);
            placedAny = true;
        }

        return placedAny;
    }

    private static int findEmptySlot(LockableLootTileEntity container, Random random) {
        int size = container.func_70302_i_();
        for (int attempt = 0; attempt < size * 2; attempt++) {
            int candidate = random.nextInt(size);
            if (container.func_70301_a(candidate).func_190926_b()) return candidate;
        }
        return -1;
    }

    /**
     * Anything Integer.parseInt rejects, including numbers outside the int range, yields the
     * fallback.
     */
    private static int safeParseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
