package com.obdato.omniadmin.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists which players are timed out, for how long, why and by whom. Stored as
 * epoch-millisecond expiry rather than a remaining duration, so a pending timeout
 * survives a server restart - no ticking a countdown needed, just a wall-clock
 * comparison when the timeout is checked.
 *
 * <p>Expired entries are dropped lazily when looked up, instead of by a scheduled removal.
 */
public class TimeoutStorage extends WorldSavedData {

    private static final String DATA_NAME = "omniadmin_timeouts";

    /**
     * Immutable; changing a timeout means replacing the whole Entry through set.
     */
    public static final class Entry {
        public final String playerName;
        public final long expiresAtMillis;
        public final String reason;
        public final String byWho;

        public Entry(String playerName, long expiresAtMillis, String reason, String byWho) {
            this.playerName = playerName;
            this.expiresAtMillis = expiresAtMillis;
            this.reason = reason;
            this.byWho = byWho;
        }

        public boolean isExpired() {
            // The timeout ends at its expiry instant, not one millisecond after.
            return System.currentTimeMillis() >= expiresAtMillis;
        }
    }

    private final Map<UUID, Entry> timeouts = new HashMap<>();

    public TimeoutStorage() {
        super(DATA_NAME);
    }

    public static TimeoutStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x()
                .func_215752_a(TimeoutStorage::new, DATA_NAME);
    }

    /**
     * Replaces any existing timeout for the player outright; nothing is merged.
     */
    public void set(UUID player, String playerName, long expiresAtMillis, String reason, String byWho) {
        timeouts.put(player, new Entry(playerName, expiresAtMillis, reason, byWho));
        func_76185_a();
    }

    /** Returns the entry only if it hasn't expired yet - otherwise removes it and returns null. */
    public Entry getActive(UUID player) {
        Entry entry = timeouts.get(player);
        if (entry == null) return null;
        // Lazy removal still marks the data dirty, so the drop reaches the save.
        if (entry.isExpired()) {
            timeouts.remove(player);
            func_76185_a();
            return null;
        }
        return entry;
    }

    public boolean clear(UUID player) {
        if (timeouts.remove(player) == null) return false;
        func_76185_a();
        return true;
    }

    /**
     * This is the live map, which can still hold expired entries that were never looked up; edits
     * made through it are not marked dirty.
     */
    public Map<UUID, Entry> getAll() {
        return timeouts;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        timeouts.clear();
        CompoundNBT all = nbt.func_74775_l("Timeouts");
        for (String key : all.func_150296_c()) {
            UUID uuid;
            // Keys that are not valid UUIDs are skipped.
            try { uuid = UUID.fromString(key); } catch (IllegalArgumentException e) { continue; }
            CompoundNBT e = all.func_74775_l(key);
            // A missing Expires reads as 0, which is already past, so getActive drops that entry
            // on its first lookup.
            timeouts.put(uuid, new Entry(e.func_74779_i("Name"), e.func_74763_f("Expires"),
                    e.func_74779_i("Reason"), e.func_74779_i("By")));
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT all = new CompoundNBT();
        for (Map.Entry<UUID, Entry> entry : timeouts.entrySet()) {
            CompoundNBT e = new CompoundNBT();
            e.func_74778_a("Name", entry.getValue().playerName);
            e.func_74772_a("Expires", entry.getValue().expiresAtMillis);
            e.func_74778_a("Reason", entry.getValue().reason);
            e.func_74778_a("By", entry.getValue().byWho);
            all.func_218657_a(entry.getKey().toString(), e);
        }
        nbt.func_218657_a("Timeouts", all);
        return nbt;
    }
}
