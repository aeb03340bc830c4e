/*
 * Maps string hologram ids to entity UUIDs in a WorldSavedData that get fetches through the
 * ServerWorld passed to it. put and remove call func_76185_a after a change, and the overridden
 * pair copies the map to and from a "Holograms" compound keyed by hologram id.
 */
package com.obdato.omniadmin.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Stores a map from hologram id to entity UUID, per dimension.
 */
public class HologramStorage extends WorldSavedData {

    private static final String DATA_NAME = "omniadmin_holograms";

    private final Map<String, UUID> holograms = new HashMap<>();

    public HologramStorage() {
        super(DATA_NAME);
    }

    public static HologramStorage get(ServerWorld world) {
        return world.func_217481_x().func_215752_a(HologramStorage::new, DATA_NAME);
    }

    public boolean exists(String id) {
        return holograms.containsKey(id);
    }

    public UUID getEntityUuid(String id) {
        return holograms.get(id);
    }

    /**
     * Replaces any UUID already mapped to this id.
     */
    public void put(String id, UUID entityUuid) {
        holograms.put(id, entityUuid);
        func_76185_a();
    }

    public boolean remove(String id) {
        // func_76185_a is called only when an entry was actually present.
        boolean removed = holograms.remove(id) != null;
        if (removed) {
            func_76185_a();
        }
        return removed;
    }

    /**
     * Returns the live map, not a copy, so changes made through it bypass func_76185_a.
     */
    public Map<String, UUID> getAll() {
        return holograms;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Clearing first means ids missing from the tag do not survive a reload.
        holograms.clear();
        CompoundNBT map = nbt.func_74775_l("Holograms");
        for (String key : map.func_150296_c()) {
            try {
                holograms.put(key, map.func_186857_a(key));
            } catch (IllegalArgumentException ignored) {
                // skip corrupt entries
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT map = new CompoundNBT();
        for (Map.Entry<String, UUID> entry : holograms.entrySet()) {
            map.func_186854_a(entry.getKey(), entry.getValue());
        }
        nbt.func_218657_a("Holograms", map);
        return nbt;
    }
}
