/*
 * Saves one optional duel spawn SavedLocation in a WorldSavedData. get looks up the instance by
 * DATA_NAME and creates it with the no-arg constructor when it is absent. setSpawn stores the
 * location and calls func_76185_a, and the two overridden methods move the location to and from a
 * "Spawn" compound tag.
 */
package com.obdato.omniadmin.data;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Stores the duel spawn point in the overworld's data storage.
 */
public class DuelSpawnStorage extends WorldSavedData {

    private static final String DATA_NAME = "omniadmin_duelspawn";

    /**
     * Stays null until it is set or loaded, and getSpawn returns null in that case.
     */
    private SavedLocation spawn = null;

    public DuelSpawnStorage() {
        super(DATA_NAME);
    }

    public static DuelSpawnStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x()
                .func_215752_a(DuelSpawnStorage::new, DATA_NAME);
    }

    public SavedLocation getSpawn() {
        return spawn;
    }

    public void setSpawn(SavedLocation location) {
        spawn = location;
        func_76185_a();
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // When the "Spawn" tag fails the check, spawn is reset to null rather than keeping an
        // earlier value.
        spawn = nbt.func_150297_b("Spawn", 10) ? SavedLocation.fromNbt(nbt.func_74775_l("Spawn")) : null;
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        // With no spawn nothing is written, which the read side turns back into null.
        if (spawn != null) {
            nbt.func_218657_a("Spawn", spawn.toNbt());
        }
        return nbt;
    }
}
