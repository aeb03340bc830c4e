/*
 * Groups per-player runtime state as static collections keyed by player UUID, shared by every
 * caller in the same process. Because they live only in memory, a restart empties them all.
 */
package com.obdato.omniadmin.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.util.math.vector.Vector3d;

/**
 * Pure session state: per-player flags/counters that live ONLY for one server session and
 * are deliberately not persisted.
 */
public final class SessionState {
    /**
     * Private constructor: only the static fields are used.
     */
    private SessionState() {}

    public static final Set<UUID> authenticatedPlayers = new HashSet<>();
    public static final Map<UUID, Long> loginTimers = new HashMap<>();
    public static final Map<UUID, Long> lastCombatTime = new HashMap<>();

    public static final Set<UUID> afkPlayers = new HashSet<>();
    public static final Map<UUID, Vector3d> afkSincePosition = new HashMap<>();

    /**
     * Maps a player to the UUID of another player, not to a name.
     */
    public static final Map<UUID, UUID> lastMessaged = new HashMap<>();
    public static final Map<UUID, Long> lastChatTime = new HashMap<>();
    public static final Map<UUID, String> lastChatMessage = new HashMap<>();

    public static final Set<UUID> inspectingPlayers = new HashSet<>();
    public static final Set<UUID> vanishedPlayers = new HashSet<>();
    public static final Set<UUID> staffChatMode = new HashSet<>();
}
