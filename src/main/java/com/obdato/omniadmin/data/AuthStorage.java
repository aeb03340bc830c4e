/*
 * Keeps a map from player UUID to a password hash string as world saved data. Writes go through
 * setPasswordHash, which marks the data dirty, and the whole map is written and read back as one
 * "Passwords" compound keyed by UUID text.
 */
package com.obdato.omniadmin.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists player password hashes keyed by UUID.
 */
public class AuthStorage extends WorldSavedData {

    /**
     * Name under which the server's saved-data store files and caches this object; get and the
     * constructor must use the same value.
     */
    private static final String DATA_NAME = "omniadmin_auth";

    private final Map<UUID, String> passwordHashes = new HashMap<>();

    public AuthStorage() {
        super(DATA_NAME);
    }

    public static AuthStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x().func_215752_a(
                AuthStorage::new, DATA_NAME
        );
    }

    /** Check if a player has a registered password. */
    public boolean isRegistered(UUID uuid) {
        return passwordHashes.containsKey(uuid);
    }

    /** Set a player's password hash. */
    public void setPasswordHash(UUID uuid, String hash) {
        passwordHashes.put(uuid, hash);
        // Marks the data dirty so the new hash is written at the next world save; a put on the map
        // alone would not persist.
        this.func_76185_a();
    }

    /** Retrieve a player's password hash, or null if not registered. */
    public String getPasswordHash(UUID uuid) {
        return passwordHashes.get(uuid);
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Cleared first so entries absent from the loaded tag do not linger from an earlier state.
        passwordHashes.clear();
        CompoundNBT map = nbt.func_74775_l("Passwords");
        for (String key : map.func_150296_c()) {
            try {
                passwordHashes.put(UUID.fromString(key), map.func_74779_i(key));
            } catch (IllegalArgumentException ignored) {
                // Skip malformed UUID entries
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT map = new CompoundNBT();
        for (Map.Entry<UUID, String> entry : passwordHashes.entrySet()) {
            map.func_74778_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("Passwords", map);
        return nbt;
    }
}
