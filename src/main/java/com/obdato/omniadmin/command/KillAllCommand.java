/*
 * Registers killall with one subcommand per entity category, each gated by level 2 on the root
 * plus its own permission node, with an optional radius. run gathers matching entities either in a
 * cube around the source or across everything inside the world border. It then removes them while
 * sparing the entity that ran the command, writes the action to AuditLog and reports the count.
 * predicateFor turns each category name into the entity test used by both search paths.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.util.AuditLog;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.entity.merchant.villager.VillagerEntity;
import net.minecraft.entity.merchant.villager.WanderingTraderEntity;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.AnimalEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.border.WorldBorder;
import net.minecraft.world.server.ServerWorld;

public final class KillAllCommand {

    private KillAllCommand() {
    }

    /**
     * Each string becomes a literal subcommand and is also the key predicateFor switches on, so a
     * new category needs an entry in both places.
     */
    private static final String[] CATEGORIES = {
            "monsters", "animals", "villagers", "players", "mobs", "items", "projectiles", "vehicles", "all"
    };

    public static LiteralArgumentBuilder<CommandSource> killAllCommand() {
        LiteralArgumentBuilder<CommandSource> root = Commands.func_197057_a("killall")
                .requires(source -> source.func_197034_c(2));

        // Each loop pass has its own effectively final category, so each lambda keeps the right
        // one; passing a null radius selects the border-wide search.
        for (String category : CATEGORIES) {
            root.then(Commands.func_197057_a(category)
                    .requires(PermissionUtil.requires("omniadmin.killall." + category, 2))
                    .executes(ctx -> run(ctx.getSource(), category, null))
                    .then(Commands.func_197056_a("radius", IntegerArgumentType.integer(1, 1000))
                            .executes(ctx -> run(ctx.getSource(), category,
                                    IntegerArgumentType.getInteger(ctx, "radius")))));
        }

        return root;
    }

    private static int run(CommandSource source, String category, Integer radius) {
        ServerWorld world = source.func_197023_e();
        
        Predicate<Entity> filter = predicateFor(category);
        List<Entity> targets;

        // Example: radius 10 grows the one-block box at the source's block position by 10 on every
        // side, so it spans 21 blocks along each axis; the argument type limits radius to 1..1000.
        if (radius != null) {
            BlockPos center = new BlockPos(source.func_197036_d());
            AxisAlignedBB box = new AxisAlignedBB(center).func_186662_g(radius);
            targets = world.func_175674_a(null, box, filter);
        } else {
            // No radius: cover the whole area inside the world border, going through the
            // world's entities rather than every chunk of a border-sized box.
            WorldBorder border = world.func_175723_af();
            // Spans the border's X and Z limits and a fixed Y range of -256 to 512, so height only
            // excludes entities outside that band.
            AxisAlignedBB box = new AxisAlignedBB(
                    border.func_177726_b(), -256, border.func_177736_c(),
                    border.func_177728_d(), 512, border.func_177733_e());
            targets = new ArrayList<>();
            // Each entity must lie inside the box and pass the category filter to be collected.
            for (Entity entity : world.func_241136_z_()) {
                if (box.func_72318_a(entity.func_213303_ch()) && filter.test(entity)) targets.add(entity);
            }
        }

        // When the source has no entity this is null, and the comparison below never matches.
        Entity self = source.func_197022_f();
        int count = 0;
        for (Entity entity : targets) {
            if (entity == self) {
                // Never remove the entity running the command.
                continue;
            }

            // Players go through their own kill routine rather than plain removal; every other
            // entity is removed from the world directly.
            if (entity instanceof ServerPlayerEntity) {
                ((ServerPlayerEntity) entity).func_174812_G();
            } else {
                entity.func_70106_y();
            }

            // The count covers killed players as well as removed entities, and never includes the
            // command's own entity.
            count++;
        }

        String scope = radius != null ? " within " + radius + " blocks" : " in this dimension";
        AuditLog.log(source, "ran /omniadmin killall " + category + scope + " (" + count + " entities)");
        // The true flag lets this feedback be relayed to other operators; "entity" or "entities"
        // is chosen from the count.
        source.func_197030_a(new StringTextComponent("§6Removed " + count + " " + category
                + " entit" + (count == 1 ? "y" : "ies") + scope + "."), true);
        // The count becomes the command's numeric result, so it is 0 when nothing matched.
        return count;
    }

    /**
     * "all" and any unlisted name both fall back to every non-player entity, so players are only
     * hit through the players category; mobs means every living non-player, which takes in animals
     * and villagers too.
     */
    private static Predicate<Entity> predicateFor(String category) {
        switch (category) {
            case "monsters": return e -> e instanceof IMob;
            case "animals": return e -> e instanceof AnimalEntity;
            case "villagers": return e -> e instanceof VillagerEntity || e instanceof WanderingTraderEntity;
            case "players": return e -> e instanceof ServerPlayerEntity;
            case "mobs": return e -> e instanceof LivingEntity && !(e instanceof PlayerEntity);
            case "items": return e -> e instanceof ItemEntity;
            case "projectiles": return e -> e instanceof ProjectileEntity;
            case "vehicles": return e -> e instanceof AbstractMinecartEntity || e instanceof BoatEntity;
            case "all":
            default:
                return e -> !(e instanceof PlayerEntity);
        }
    }
}
