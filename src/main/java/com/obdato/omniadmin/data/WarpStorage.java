/*
 * Saves named warp locations in the world save, reached through get. setWarp and removeWarp flag
 * the data for writing, and the NBT overrides store each warp as a compound under its own name
 * inside the Warps tag.
 */
package com.obdato.omniadmin.data;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists named warps as a name -> {@link SavedLocation} map in the world save.
 */
public class WarpStorage extends WorldSavedData {

    private static final String DATA_NAME = "omniadmin_warps";

    /**
     * A TreeMap keeps warps sorted by name in case-sensitive String order, so uppercase names come
     * before lowercase ones, and lookups match case exactly.
     */
    private final Map<String, SavedLocation> warps = new TreeMap<>();

    public WarpStorage() {
        super(DATA_NAME);
    }

    public static WarpStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x()
                .func_215752_a(WarpStorage::new, DATA_NAME);
    }

    /**
     * Returns the live map; edits made through it are not flagged for saving.
     */
    public Map<String, SavedLocation> getWarps() {
        return warps;
    }

    public SavedLocation getWarp(String name) {
        return warps.get(name);
    }

    /**
     * Overwrites any existing warp with the same name.
     */
    public void setWarp(String name, SavedLocation location) {
        warps.put(name, location);
        func_76185_a();
    }

    public boolean removeWarp(String name) {
        if (warps.remove(name) == null) return false;
        func_76185_a();
        return true;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Cleared first so loading replaces any warps already held instead of merging with them.
        warps.clear();
        CompoundNBT all = nbt.func_74775_l("Warps");
        for (String key : all.func_150296_c()) {
            warps.put(key, SavedLocation.fromNbt(all.func_74775_l(key)));
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT all = new CompoundNBT();
        for (Map.Entry<String, SavedLocation> entry : warps.entrySet()) {
            all.func_218657_a(entry.getKey(), entry.getValue().toNbt());
        }
        nbt.func_218657_a("Warps", all);
        return nbt;
    }
}
