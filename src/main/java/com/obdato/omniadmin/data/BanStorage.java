/*
 * Persists at most one ban record per player UUID as world saved data. set records the name,
 * reason, issuer and current time and marks the data dirty, unban removes the record, and the
 * whole map is written as a "Bans" compound holding one nested compound per UUID string.
 */
package com.obdato.omniadmin.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

public class BanStorage extends WorldSavedData {
    private static final String DATA_NAME = "omniadmin_bans";

    private final Map<UUID, Entry> bans = new HashMap<>();

    /**
     * Immutable ban record; timestamp holds epoch milliseconds from System.currentTimeMillis when
     * set was called, or the value read back from the "Time" tag.
     */
    public static final class Entry {
        public final String playerName;
        public final String reason;
        public final String byWho;
        public final long timestamp;

        public Entry(String playerName, String reason, String byWho, long timestamp) {
            this.playerName = playerName;
            this.reason = reason;
            this.byWho = byWho;
            this.timestamp = timestamp;
        }
    }

    public BanStorage() { super(DATA_NAME); }

    public static BanStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x()
                .func_215752_a(BanStorage::new, DATA_NAME);
    }

    public void set(UUID player, String playerName, String reason, String byWho) {
        // A second ban for the same UUID replaces the first, including its timestamp.
        bans.put(player, new Entry(playerName, reason, byWho, System.currentTimeMillis()));
        this.func_76185_a();
    }

    public Entry getBan(UUID player) {
        return bans.get(player);
    }

    public boolean unban(UUID player) {
        // Nothing was removed, so the data is left clean and false is returned.
        if (bans.remove(player) == null) return false;
        this.func_76185_a();
        return true;
    }

    public Map<UUID, Entry> getAll() {
        // Returns the live map, so puts or removals through it skip the dirty flag and are only
        // saved if something else marks the data dirty.
        return bans;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        bans.clear();
        CompoundNBT all = nbt.func_74775_l("Bans");
        for (String key : all.func_150296_c()) {
            UUID uuid;
            try {
                uuid = UUID.fromString(key);
            } catch (IllegalArgumentException e) {
                // A key that is not a UUID is skipped along with its record.
                continue;
            }
            CompoundNBT e = all.func_74775_l(key);
            bans.put(uuid, new Entry(
                e.func_74779_i("Name"),
                e.func_74779_i("Reason"),
                e.func_74779_i("By"),
                e.func_74763_f("Time")
            ));
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT all = new CompoundNBT();
        for (Map.Entry<UUID, Entry> e : bans.entrySet()) {
            CompoundNBT c = new CompoundNBT();
            c.func_74778_a("Name", e.getValue().playerName);
            c.func_74778_a("Reason", e.getValue().reason);
            c.func_74778_a("By", e.getValue().byWho);
            c.func_74772_a("Time", e.getValue().timestamp);
            all.func_218657_a(e.getKey().toString(), c);
        }
        nbt.func_218657_a("Bans", all);
        return nbt;
    }
}
