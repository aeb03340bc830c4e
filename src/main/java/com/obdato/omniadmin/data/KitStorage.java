/*
 * Holds kit definitions by name, plus per-kit maps from player UUID to last claim time in epoch
 * millis. createKit refuses duplicate names and deleteKit also drops that kit's claim times.
 * cooldownRemaining compares a stored claim time with the current clock, and markClaimed records
 * that time. Both maps are saved under "Kits" and "LastClaimed" and rebuilt on load. markDirty
 * calls func_76185_a for callers that change a KitData in place after getting it from getKit or
 * getKits.
 */
package com.obdato.omniadmin.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists kit definitions plus each player's last-claim timestamps.
 */
public class KitStorage extends WorldSavedData {

    private static final String DATA_NAME = "omniadmin_kits";

    /**
     * LinkedHashMap keeps kits in the order they were put, including the order in which they are
     * read on load.
     */
    private final Map<String, KitData> kits = new LinkedHashMap<>();
    /**
     * Keyed by kit name, then by player, with values taken from System.currentTimeMillis.
     */
    private final Map<String, Map<UUID, Long>> lastClaimed = new HashMap<>();

    public KitStorage() {
        super(DATA_NAME);
    }

    public static KitStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x()
                .func_215752_a(KitStorage::new, DATA_NAME);
    }

    /**
     * Live map: direct edits need a call to markDirty.
     */
    public Map<String, KitData> getKits() {
        return kits;
    }

    public KitData getKit(String name) {
        return kits.get(name);
    }

    /**
     * Keys on kit.name; if a kit with that name exists, it is left untouched and false is
     * returned.
     */
    public boolean createKit(KitData kit) {
        if (kits.containsKey(kit.name)) {
            return false;
        }
        kits.put(kit.name, kit);
        func_76185_a();
        return true;
    }

    public boolean deleteKit(String name) {
        if (kits.remove(name) == null) {
            return false;
        }
        // A new kit created later under the same name starts with no cooldowns.
        lastClaimed.remove(name);
        func_76185_a();
        return true;
    }

    public void markDirty() {
        func_76185_a();
    }

    /** Seconds remaining on the cooldown, or 0 if claimable now. */
    public int cooldownRemaining(String kitName, UUID player, int cooldownSeconds) {
        // cooldownSeconds comes from the caller, not from the stored kit, and a value of 0 or less
        // never makes a player wait.
        if (cooldownSeconds <= 0) {
            return 0;
        }
        Map<UUID, Long> map = lastClaimed.get(kitName);
        if (map == null) {
            return 0;
        }
        Long last = map.get(player);
        if (last == null) {
            return 0;
        }
        // Integer division floors the elapsed seconds: with a 60 s cooldown and a claim 45.9 s
        // ago, elapsed is 45 and 15 s remain. At 60 s or more, Math.max clamps the result to 0.
        long elapsed = (System.currentTimeMillis() - last) / 1000L;
        return (int) Math.max(0, cooldownSeconds - elapsed);
    }

    public void markClaimed(String kitName, UUID player) {
        // Overwrites any earlier claim time for this player and kit.
        lastClaimed.computeIfAbsent(kitName, k -> new HashMap<>())
                .put(player, System.currentTimeMillis());
        func_76185_a();
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Both maps are cleared so that nothing from before a reload survives.
        kits.clear();
        lastClaimed.clear();

        CompoundNBT kitsTag = nbt.func_74775_l("Kits");
        for (String name : kitsTag.func_150296_c()) {
            kits.put(name, KitData.fromNbt(name, kitsTag.func_74775_l(name)));
        }

        CompoundNBT claimedTag = nbt.func_74775_l("LastClaimed");
        for (String kitName : claimedTag.func_150296_c()) {
            CompoundNBT playersTag = claimedTag.func_74775_l(kitName);
            Map<UUID, Long> map = new HashMap<>();
            for (String uuidKey : playersTag.func_150296_c()) {
                try {
                    map.put(UUID.fromString(uuidKey), playersTag.func_74763_f(uuidKey));
                } catch (IllegalArgumentException ignored) {
                    // skip corrupt entries
                }
            }
            // Kits whose claim map ends up empty are not stored.
            if (!map.isEmpty()) {
                lastClaimed.put(kitName, map);
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT kitsTag = new CompoundNBT();
        for (Map.Entry<String, KitData> entry : kits.entrySet()) {
            kitsTag.func_218657_a(entry.getKey(), entry.getValue().toNbt());
        }
        nbt.func_218657_a("Kits", kitsTag);

        CompoundNBT claimedTag = new CompoundNBT();
        for (Map.Entry<String, Map<UUID, Long>> kitEntry : lastClaimed.entrySet()) {
            CompoundNBT playersTag = new CompoundNBT();
            for (Map.Entry<UUID, Long> playerEntry : kitEntry.getValue().entrySet()) {
                playersTag.func_74772_a(playerEntry.getKey().toString(), playerEntry.getValue());
            }
            claimedTag.func_218657_a(kitEntry.getKey(), playersTag);
        }
        nbt.func_218657_a("LastClaimed", claimedTag);
        return nbt;
    }
}
