/*
 * Saves one optional spawn location in the world save, reached through get. setSpawn flags the
 * data for writing with the same dirty call RankStorage wraps in markDirty, and the two NBT
 * overrides store or restore the location under the Spawn key.
 */
package com.obdato.omniadmin.data;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists the world's single designated spawn position. Stored as one optional
 * {@link SavedLocation} (null until first set).
 */
public class SpawnStorage extends WorldSavedData {

    private static final String DATA_NAME = "omniadmin_spawn";

    private SavedLocation spawn = null;

    public SpawnStorage() {
        super(DATA_NAME);
    }

    public static SpawnStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x()
                .func_215752_a(SpawnStorage::new, DATA_NAME);
    }

    public SavedLocation getSpawn() {
        return spawn;
    }

    /**
     * Passing null clears the spawn; the next write then omits the Spawn key.
     */
    public void setSpawn(SavedLocation location) {
        this.spawn = location;
        func_76185_a();
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Reads the location only when a Spawn entry of the expected type is present; anything
        // else leaves spawn null.
        this.spawn = nbt.func_150297_b("Spawn", 10) ? SavedLocation.fromNbt(nbt.func_74775_l("Spawn")) : null;
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        if (spawn != null) nbt.func_218657_a("Spawn", spawn.toNbt());
        return nbt;
    }
}
