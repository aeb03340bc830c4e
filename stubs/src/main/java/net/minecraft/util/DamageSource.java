// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a kind of damage, and the entity that caused it if any.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

public class DamageSource {
    public static final DamageSource field_76379_h = new DamageSource("fall");
    public static final DamageSource field_180137_b = new DamageSource("lightningBolt");
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld");
    // Stand-in extra: the damage of the console's explosions.
    public static final DamageSource EXPLOSION = new DamageSource("explosion");
    private final Entity source;

    public DamageSource(String damageType) {
        this(damageType, null);
    }

    private DamageSource(String damageType, Entity source) {
        this.source = source;
    }

    public static DamageSource func_76365_a(PlayerEntity player) {
        return new DamageSource("player", player);
    }

    public static DamageSource func_76358_a(LivingEntity mob) {
        return new DamageSource("mob", mob);
    }

    public Entity func_76346_g() {
        return source;
    }
}
