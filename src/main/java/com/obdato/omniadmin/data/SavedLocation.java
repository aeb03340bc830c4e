/*
 * Holds an immutable snapshot of a dimension id and a position with facing, built from a player,
 * written to and read from NBT, and used to move a player back there. toNbt and fromNbt use the
 * same six keys, so a saved location round-trips unchanged, and teleport resolves the dimension id
 * against the running server only at call time.
 */
package com.obdato.omniadmin.data;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * A location that survives across sessions: dimension id plus position + facing, loaded
 * the same NBT-roundtrip way as the other flat-file storages here but generally useful on
 * its own (see {@link #teleport}).
 */
public final class SavedLocation {

    /**
     * The dimension's resource-location string, turned back into a world only when teleporting.
     */
    public final String dimension;
    public final double x;
    public final double y;
    public final double z;
    public final float yaw;
    public final float pitch;

    public SavedLocation(String dimension, double x, double y, double z, float yaw, float pitch) {
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Copies the player's current dimension id, coordinates, yaw and pitch.
     */
    public static SavedLocation fromPlayer(ServerPlayerEntity player) {
        return new SavedLocation(
                player.field_70170_p.func_234923_W_().func_240901_a_().toString(),
                player.func_226277_ct_(),
                player.func_226278_cu_(),
                player.func_226281_cx_(),
                player.field_70177_z,
                player.field_70125_A
        );
    }

    /**
     * Returns false without moving the player when there is no server, the stored id does not
     * parse, or no world matches it; returns true once the move has been issued.
     */
    public boolean teleport(ServerPlayerEntity player) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return false;
        ResourceLocation dimId = ResourceLocation.func_208304_a(dimension);
        if (dimId == null) return false;
        RegistryKey<World> key = RegistryKey.func_240903_a_(Registry.field_239699_ae_, dimId);
        ServerWorld target = server.func_71218_a(key);
        if (target == null) return false;
        if (player.func_184218_aH()) player.func_184210_p();
        player.func_200619_a(target, x, y, z, yaw, pitch);
        return true;
    }

    public CompoundNBT toNbt() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74778_a("Dim", dimension);
        tag.func_74780_a("X", x);
        tag.func_74780_a("Y", y);
        tag.func_74780_a("Z", z);
        tag.func_74776_a("Yaw", yaw);
        tag.func_74776_a("Pitch", pitch);
        return tag;
    }

    /**
     * Missing keys read as the tag getters' defaults instead of failing.
     */
    public static SavedLocation fromNbt(CompoundNBT tag) {
        return new SavedLocation(
                tag.func_74779_i("Dim"),
                tag.func_74769_h("X"),
                tag.func_74769_h("Y"),
                tag.func_74769_h("Z"),
                tag.func_74760_g("Yaw"),
                tag.func_74760_g("Pitch")
        );
    }
}
