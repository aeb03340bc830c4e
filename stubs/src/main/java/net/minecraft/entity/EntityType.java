// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an entity kind: its id and how to make one.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.effect.LightningBoltEntity;
import net.minecraft.entity.item.ArmorStandEntity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.item.ItemFrameEntity;
import net.minecraft.entity.item.PaintingEntity;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.entity.merchant.villager.VillagerEntity;
import net.minecraft.entity.merchant.villager.WanderingTraderEntity;
import net.minecraft.entity.monster.MagmaCubeEntity;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.monster.SlimeEntity;
import net.minecraft.entity.passive.AnimalEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ArrowEntity;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class EntityType<T extends Entity> extends ForgeRegistryEntry<EntityType<?>> {
    // Stand-in extra: every entity type, in registry order.
    public static final List<EntityType<?>> ALL = new ArrayList<>();
    // Players are made by logging in, never by create.
    public static final EntityType<PlayerEntity> PLAYER = register("player", null);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new);
    public static final EntityType<ExperienceOrbEntity> EXPERIENCE_ORB = register("experience_orb", ExperienceOrbEntity::new);
    public static final EntityType<ArmorStandEntity> ARMOR_STAND = register("armor_stand", ArmorStandEntity::new);
    public static final EntityType<LightningBoltEntity> LIGHTNING_BOLT = register("lightning_bolt", LightningBoltEntity::new);

    static {
        register("item_frame", ItemFrameEntity::new);
        register("painting", PaintingEntity::new);
        register("boat", BoatEntity::new);
        // Vanilla's minecart id makes a concrete minecart class, not the abstract base class used
        // here.
        register("minecart", AbstractMinecartEntity::new);
        register("arrow", ArrowEntity::new);
        // All six monster ids share one class here, where vanilla gives each its own.
        for (String id : "zombie skeleton creeper spider enderman witch".split(" ")) register(id, MonsterEntity::new);
        register("slime", SlimeEntity::new);
        register("magma_cube", MagmaCubeEntity::new);
        register("villager", VillagerEntity::new);
        register("wandering_trader", WanderingTraderEntity::new);
        // These animals also share one class here, unlike vanilla.
        for (String id : "cow pig sheep chicken horse wolf".split(" ")) register(id, AnimalEntity::new);
    }

    private final IFactory<T> factory;

    private EntityType(IFactory<T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String id, IFactory<T> factory) {
        EntityType<T> type = new EntityType<>(factory);
        type.setRegistryName(id);
        ALL.add(type);
        return type;
    }

    public T func_200721_a(World world) {
        return factory == null ? null : factory.create(this, world);
    }

    public interface IFactory<T extends Entity> {
        T create(EntityType<T> type, World world);
    }
}
