/*
 * Keeps named homes per player UUID as a map of maps. getHome, countHomes and getHomeNames treat a
 * player with no inner map as having no homes. setHome creates the inner map on first use, and
 * removeHome drops it once it is empty. Saving nests each player's homes under their UUID string
 * inside "Homes"; loading rebuilds the same shape, skipping bad UUID keys and players with no
 * homes.
 */
package com.obdato.omniadmin.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists every player's saved homes in the overworld's data storage.
 */
public class HomeStorage extends WorldSavedData {

    private static final String DATA_NAME = "omniadmin_homes";

    /**
     * Every inner map holds at least one home: setHome always adds one, and removeHome and the
     * load step both discard empty maps.
     */
    private final Map<UUID, Map<String, SavedLocation>> homes = new HashMap<>();

    public HomeStorage() {
        super(DATA_NAME);
    }

    public static HomeStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x()
                .func_215752_a(HomeStorage::new, DATA_NAME);
    }

    public SavedLocation getHome(UUID player, String name) {
        Map<String, SavedLocation> map = homes.get(player);
        // Home names must match exactly, including case.
        return map == null ? null : map.get(name);
    }

    public int countHomes(UUID player) {
        Map<String, SavedLocation> map = homes.get(player);
        return map == null ? 0 : map.size();
    }

    public Set<String> getHomeNames(UUID player) {
        Map<String, SavedLocation> map = homes.get(player);
        // Returns a new sorted copy, so names come back in natural String order and callers may
        // change the set freely.
        return map == null ? new TreeSet<>() : new TreeSet<>(map.keySet());
    }

    public void setHome(UUID player, String name, SavedLocation location) {
        // An existing home with the same name is overwritten.
        homes.computeIfAbsent(player, p -> new HashMap<>()).put(name, location);
        func_76185_a();
    }

    public boolean removeHome(UUID player, String name) {
        Map<String, SavedLocation> map = homes.get(player);
        // Returns false without calling func_76185_a when the player or the home name is unknown.
        if (map == null || map.remove(name) == null) {
            return false;
        }
        // For example, removing a player's only home deletes that player's entry.
        if (map.isEmpty()) {
            homes.remove(player);
        }
        func_76185_a();
        return true;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        homes.clear();
        CompoundNBT all = nbt.func_74775_l("Homes");
        for (String playerKey : all.func_150296_c()) {
            UUID uuid;
            try {
                uuid = UUID.fromString(playerKey);
            } catch (IllegalArgumentException e) {
                continue;
            }
            CompoundNBT playerHomes = all.func_74775_l(playerKey);
            Map<String, SavedLocation> map = new HashMap<>();
            for (String homeName : playerHomes.func_150296_c()) {
                map.put(homeName, SavedLocation.fromNbt(playerHomes.func_74775_l(homeName)));
            }
            // Players whose tag holds no homes are left out, which keeps the no-empty-map rule
            // true after loading.
            if (!map.isEmpty()) {
                homes.put(uuid, map);
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT all = new CompoundNBT();
        for (Map.Entry<UUID, Map<String, SavedLocation>> player : homes.entrySet()) {
            CompoundNBT playerHomes = new CompoundNBT();
            for (Map.Entry<String, SavedLocation> home : player.getValue().entrySet()) {
                playerHomes.func_218657_a(home.getKey(), home.getValue().toNbt());
            }
            all.func_218657_a(player.getKey().toString(), playerHomes);
        }
        nbt.func_218657_a("Homes", all);
        return nbt;
    }
}
