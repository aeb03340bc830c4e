/*
 * Records chat mutes per player UUID, with the player's name, an expiry, a reason and who set the
 * mute. set replaces any earlier mute and unmute removes one. getActive returns a mute only while
 * it has not expired and deletes an expired mute when it is looked up, so expired mutes stay
 * stored until then. Saving and loading mirror each other under "Mutes", with one compound per
 * UUID string.
 */
package com.obdato.omniadmin.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists chat mutes (with optional expiry) in the overworld's data storage.
 */
public class MuteStorage extends WorldSavedData {

    private static final String DATA_NAME = "omniadmin_mutes";

    public static final class Entry {
        public final String playerName;
        /** Expiry as epoch millis; 0 or less means permanent. */
        public final long expiresAtMillis;
        public final String reason;
        public final String byWho;

        public Entry(String playerName, long expiresAtMillis, String reason, String byWho) {
            this.playerName = playerName;
            this.expiresAtMillis = expiresAtMillis;
            this.reason = reason;
            this.byWho = byWho;
        }

        public boolean isPermanent() {
            return expiresAtMillis <= 0;
        }

        public boolean isExpired() {
            // A permanent mute never expires; any other mute counts as expired from its expiry
            // millisecond onward, so expiresAtMillis 1000 is expired once the clock reads 1000.
            return !isPermanent() && System.currentTimeMillis() >= expiresAtMillis;
        }
    }

    private final Map<UUID, Entry> mutes = new HashMap<>();

    public MuteStorage() {
        super(DATA_NAME);
    }

    public static MuteStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x()
                .func_215752_a(MuteStorage::new, DATA_NAME);
    }

    /**
     * expiresAtMillis is an absolute epoch time, not a duration; 0 or less makes the mute
     * permanent.
     */
    public void set(UUID player, String playerName, long expiresAtMillis, String reason, String byWho) {
        mutes.put(player, new Entry(playerName, expiresAtMillis, reason, byWho));
        func_76185_a();
    }

    /** Returns the active (non-expired) mute for a player, or null. */
    public Entry getActive(UUID player) {
        Entry entry = mutes.get(player);
        if (entry == null) {
            return null;
        }
        // Removal is lazy, so an expired mute is only cleared, and func_76185_a called, the next
        // time this player is checked.
        if (entry.isExpired()) {
            mutes.remove(player);
            func_76185_a();
            return null;
        }
        return entry;
    }

    public boolean unmute(UUID player) {
        // Returns false, without calling func_76185_a, when the player was not muted.
        if (mutes.remove(player) == null) {
            return false;
        }
        func_76185_a();
        return true;
    }

    /**
     * Live map, not filtered by expiry, so it can include mutes that getActive would drop.
     */
    public Map<UUID, Entry> getAll() {
        return mutes;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        mutes.clear();
        CompoundNBT all = nbt.func_74775_l("Mutes");
        for (String key : all.func_150296_c()) {
            UUID uuid;
            try {
                uuid = UUID.fromString(key);
            } catch (IllegalArgumentException e) {
                continue;
            }
            CompoundNBT e = all.func_74775_l(key);
            // Entries load without an expiry check; getActive removes the expired ones later.
            mutes.put(uuid, new Entry(e.func_74779_i("Name"), e.func_74763_f("Expires"),
                    e.func_74779_i("Reason"), e.func_74779_i("By")));
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT all = new CompoundNBT();
        for (Map.Entry<UUID, Entry> entry : mutes.entrySet()) {
            CompoundNBT e = new CompoundNBT();
            e.func_74778_a("Name", entry.getValue().playerName);
            e.func_74772_a("Expires", entry.getValue().expiresAtMillis);
            e.func_74778_a("Reason", entry.getValue().reason);
            e.func_74778_a("By", entry.getValue().byWho);
            all.func_218657_a(entry.getKey().toString(), e);
        }
        nbt.func_218657_a("Mutes", all);
        return nbt;
    }
}
