/*
 * Tracks in-memory duels keyed by each participant, so either player's UUID finds the same Session
 * holding both players' pre-duel dimension, position, rotation and inventory. start registers a
 * session under both UUIDs and end removes both, so the two calls belong in pairs. Nothing here is
 * written to disk; the static map lasts only as long as the running process.
 */
package com.obdato.omniadmin.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.vector.Vector3d;

/**
 * Holds the currently active duels and the positions/inventories to restore.
 */
public final class DuelSession {

    /**
     * Immutable snapshot of both duelists: fields ending in A belong to playerA and fields ending
     * in B belong to playerB.
     */
    public static final class Session {
        public final UUID playerA;
        public final UUID playerB;
        public final String dimensionA;
        public final Vector3d positionA;
        public final float yawA;
        public final float pitchA;
        public final ListNBT inventoryA;
        public final String dimensionB;
        public final Vector3d positionB;
        public final float yawB;
        public final float pitchB;
        public final ListNBT inventoryB;

        public Session(UUID playerA, UUID playerB, String dimensionA, Vector3d positionA,
                       float yawA, float pitchA, ListNBT inventoryA, String dimensionB,
                       Vector3d positionB, float yawB, float pitchB, ListNBT inventoryB) {
            this.playerA = playerA;
            this.playerB = playerB;
            this.dimensionA = dimensionA;
            this.positionA = positionA;
            this.yawA = yawA;
            this.pitchA = pitchA;
            this.inventoryA = inventoryA;
            this.dimensionB = dimensionB;
            this.positionB = positionB;
            this.yawB = yawB;
            this.pitchB = pitchB;
            this.inventoryB = inventoryB;
        }

        /**
         * Any UUID other than playerA yields playerA, including one not in this duel; for example,
         * passing playerB returns playerA.
         */
        public UUID opponentOf(UUID player) {
            return player.equals(playerA) ? playerB : playerA;
        }
    }

    /**
     * Each session is stored twice, once under each player's UUID.
     */
    private static final Map<UUID, Session> active = new HashMap<>();

    private DuelSession() {
    }

    /**
     * put overwrites any session already stored under either UUID.
     */
    public static void start(Session session) {
        active.put(session.playerA, session);
        active.put(session.playerB, session);
    }

    public static Session get(UUID player) {
        return active.get(player);
    }

    public static boolean isDueling(UUID player) {
        return active.containsKey(player);
    }

    /**
     * Removes by the session's own players, so a session obtained from get clears both players at
     * once.
     */
    public static void end(Session session) {
        active.remove(session.playerA);
        active.remove(session.playerB);
    }
}
