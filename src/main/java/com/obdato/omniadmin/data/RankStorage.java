/*
 * Keeps the server's rank definitions, each player's rank memberships, the expiry time of timed
 * memberships and the default rank name in one saved-data object, reached through get. Each
 * mutator here calls markDirty so the world save writes the object again. The two NBT overrides
 * rebuild all four pieces of state on load and write them back under the Ranks, Members,
 * TempExpiry and Default keys. A timed grant is also an ordinary member entry, so removeMember and
 * expireOverdue clear both maps together.
 */
package com.obdato.omniadmin.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists ranks (the rank definitions themselves), which players hold which ranks
 * (permanent and/or timed), and which rank new players start with - all in one flat file
 * in the world save. Timed expiry times are tracked per player/rank rather than as an
 * absolute "expires at" on the rank itself, since the same rank can be granted on
 * different schedules to different players.
 */
public class RankStorage extends WorldSavedData {

    /**
     * Key under which the world's saved-data store holds this object; get and the constructor both
     * use it, so changing it would stop the existing saved data from being found.
     */
    private static final String DATA_NAME = "omniadmin_ranks";

    /**
     * Insertion-ordered so ranks are written, and after a reload iterated, in the order they were
     * created.
     */
    private final Map<String, RankData> ranks = new LinkedHashMap<>();
    /**
     * Player to names of the ranks held, permanent and timed alike; names are not checked against
     * the ranks map.
     */
    private final Map<UUID, Set<String>> members = new HashMap<>();
    /** player -> (rankName -> expiry epoch ms), only populated for rank grants that expire. */
    private final Map<UUID, Map<String, Long>> tempExpiry = new HashMap<>();
    /**
     * Name of the rank given to new players, or null when none is set.
     */
    private String defaultRank = null;

    public RankStorage() {
        super(DATA_NAME);
    }

    /**
     * Looks the object up in the server's saved-data store under DATA_NAME, passing the
     * no-argument constructor as the factory so an empty instance is made when nothing is stored
     * yet.
     */
    public static RankStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x()
                .func_215752_a(RankStorage::new, DATA_NAME);
    }

    /**
     * Returns the live map; adding or removing through it skips the member and parent clean-up of
     * createRank and deleteRank and does not mark the data dirty.
     */
    public Map<String, RankData> getRanks() {
        return ranks;
    }

    public RankData getRank(String name) {
        // The null check lets getDefaultRank pass an unset default straight through as null.
        return name == null ? null : ranks.get(name);
    }

    public RankData createRank(String name) {
        // Names are matched exactly, case included; an existing name returns null and leaves the
        // old rank untouched.
        if (ranks.containsKey(name)) return null;
        RankData rank = new RankData(name);
        ranks.put(name, rank);
        markDirty();
        return rank;
    }

    public boolean deleteRank(String name) {
        // Deleting cascades: the name is removed from every player's memberships, every timed
        // expiry, every other rank's parents and the default, so no reference to it survives in
        // this object.
        if (ranks.remove(name) == null) return false;
        for (Set<String> set : members.values()) set.remove(name);
        // The remove inside the predicate does the work for every player; the whole player entry
        // is dropped only when that removal emptied it, e.g. a map that held just this rank.
        tempExpiry.values().removeIf(temp -> temp.remove(name) != null && temp.isEmpty());
        // Scrub the rank out as a parent anywhere it was inherited from.
        for (RankData other : ranks.values()) other.parents.remove(name);
        if (name.equals(defaultRank)) defaultRank = null;
        markDirty();
        return true;
    }

    public RankData getDefaultRank() {
        return getRank(defaultRank);
    }

    public String getDefaultRankName() {
        return defaultRank;
    }

    /**
     * Stores any name without checking that the rank exists; an unknown name makes getDefaultRank
     * return null while getDefaultRankName still returns the name.
     */
    public void setDefaultRank(String name) {
        defaultRank = name;
        markDirty();
    }

    public boolean addMember(UUID player, String rank) {
        // Returns true only when the player did not already hold the rank, and only then marks
        // dirty.
        boolean added = members.computeIfAbsent(player, k -> new HashSet<>()).add(rank);
        if (added) markDirty();
        return added;
    }

    /**
     * Grants a rank for a fixed duration; {@code expiresAtMillis} is an absolute epoch-ms.
     * Returns false, changing nothing, when the player already holds the rank permanently.
     */
    public boolean addTempMember(UUID player, String rank, long expiresAtMillis) {
        boolean added = addMember(player, rank);
        // A new grant, or a rank already held on a timer, gets the expiry written, so re-granting
        // replaces the old time: a grant expiring at 1000 re-granted until 5000 now expires at
        // 5000. A rank held with no expiry is permanent and is left alone.
        if (!added && getTempExpiry(player, rank) == null) return false;
        tempExpiry.computeIfAbsent(player, k -> new HashMap<>()).put(rank, expiresAtMillis);
        markDirty();
        return true;
    }

    public boolean removeMember(UUID player, String rank) {
        // Removing a membership also drops its expiry, and emptied per-player containers are
        // removed, so a player with nothing left has no entry in either map.
        Set<String> set = members.get(player);
        if (set == null || !set.remove(rank)) return false;
        if (set.isEmpty()) members.remove(player);
        Map<String, Long> temp = tempExpiry.get(player);
        if (temp != null) {
            temp.remove(rank);
            if (temp.isEmpty()) tempExpiry.remove(player);
        }
        markDirty();
        return true;
    }

    /**
     * Null means the player either lacks the rank or holds it permanently; getMemberRanks tells
     * the two apart.
     */
    public Long getTempExpiry(UUID player, String rank) {
        Map<String, Long> temp = tempExpiry.get(player);
        return temp == null ? null : temp.get(rank);
    }

    /**
     * Removes (and reports) every timed rank grant whose expiry time has passed,
     * across all players.
     */
    public Map<UUID, List<String>> expireOverdue() {
        Map<UUID, List<String>> expired = new HashMap<>();
        long now = System.currentTimeMillis();
        // Both loops iterate copies because removeMember edits the inner map and may delete the
        // outer entry during the loop, which would otherwise make iteration fail.
        for (Map.Entry<UUID, Map<String, Long>> playerEntry : new HashMap<>(tempExpiry).entrySet()) {
            for (Map.Entry<String, Long> rankEntry : new HashMap<>(playerEntry.getValue()).entrySet()) {
                // An expiry equal to the current time already counts as overdue: expiry 1000
                // checked at now 1000 is removed and reported.
                if (rankEntry.getValue() <= now) {
                    removeMember(playerEntry.getKey(), rankEntry.getKey());
                    expired.computeIfAbsent(playerEntry.getKey(), k -> new ArrayList<>())
                            .add(rankEntry.getKey());
                }
            }
        }
        return expired;
    }

    public Set<String> getMemberRanks(UUID player) {
        Set<String> set = members.get(player);
        // Returns a copy, empty for an unknown player, so callers can change it without touching
        // stored memberships.
        return set == null ? new HashSet<>() : new HashSet<>(set);
    }

    public int countMembers(String rank) {
        int count = 0;
        // Counts players holding the rank by a full scan of all memberships.
        for (Set<String> set : members.values()) {
            if (set.contains(rank)) count++;
        }
        return count;
    }

    /**
     * Callers that edit a RankData's fields, or the map from getRanks, must call this themselves,
     * since those edits do not pass through this class.
     */
    public void markDirty() {
        super.func_76185_a();
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Ranks and members are cleared first so a reload replaces state rather than merging into
        // it; tempExpiry is cleared further down before its own section.
        ranks.clear();
        members.clear();

        // An absent Default key means no default rank, matching the write side, which omits the
        // key when the default is null.
        defaultRank = nbt.func_74764_b("Default") ? nbt.func_74779_i("Default") : null;

        ListNBT list = nbt.func_150295_c("Ranks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT c = list.func_150305_b(i);
            RankData rank = new RankData(c.func_74779_i("Name"));
            rank.prefix = c.func_74779_i("Prefix");
            rank.suffix = c.func_74779_i("Suffix");
            rank.weight = c.func_74762_e("Weight");

            ListNBT perms = c.func_150295_c("Permissions", 8);
            for (int p = 0; p < perms.size(); p++) rank.permissions.add(perms.func_150307_f(p));

            ListNBT parents = c.func_150295_c("Parents", 8);
            for (int p = 0; p < parents.size(); p++) rank.parents.add(parents.func_150307_f(p));

            CompoundNBT metaTag = c.func_74775_l("Meta");
            for (String key : metaTag.func_150296_c()) rank.meta.put(key, metaTag.func_74779_i(key));

            // Ranks are keyed by their stored Name, so of two entries with the same name the later
            // one is kept.
            ranks.put(rank.name, rank);
        }

        CompoundNBT mem = nbt.func_74775_l("Members");
        for (String key : mem.func_150296_c()) {
            UUID uuid;
            // Keys that do not parse as a UUID are skipped instead of failing the whole load.
            try { uuid = UUID.fromString(key); } catch (IllegalArgumentException e) { continue; }
            Set<String> set = new HashSet<>();
            ListNBT names = mem.func_150295_c(key, 8);
            for (int n = 0; n < names.size(); n++) set.add(names.func_150307_f(n));
            // Empty lists are not stored, matching removeMember, which never leaves a player
            // mapped to an empty set.
            if (!set.isEmpty()) members.put(uuid, set);
        }

        tempExpiry.clear();
        CompoundNBT tempTag = nbt.func_74775_l("TempExpiry");
        for (String key : tempTag.func_150296_c()) {
            UUID uuid;
            try { uuid = UUID.fromString(key); } catch (IllegalArgumentException e) { continue; }
            CompoundNBT rankTag = tempTag.func_74775_l(key);
            Map<String, Long> map = new HashMap<>();
            // Each rank's expiry is read back as the epoch-millisecond long that addTempMember
            // stored.
            for (String rankName : rankTag.func_150296_c()) map.put(rankName, rankTag.func_74763_f(rankName));
            if (!map.isEmpty()) tempExpiry.put(uuid, map);
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        // Ranks are written in map order, so the reload rebuilds the same order; each RankData
        // field goes into its own key.
        for (RankData rank : ranks.values()) {
            CompoundNBT c = new CompoundNBT();
            c.func_74778_a("Name", rank.name);
            c.func_74778_a("Prefix", rank.prefix);
            c.func_74778_a("Suffix", rank.suffix);
            c.func_74768_a("Weight", rank.weight);

            ListNBT perms = new ListNBT();
            for (String perm : rank.permissions) perms.add(StringNBT.func_229705_a_(perm));
            c.func_218657_a("Permissions", perms);

            ListNBT parents = new ListNBT();
            for (String parent : rank.parents) parents.add(StringNBT.func_229705_a_(parent));
            c.func_218657_a("Parents", parents);

            CompoundNBT metaTag = new CompoundNBT();
            for (Map.Entry<String, String> metaEntry : rank.meta.entrySet())
                metaTag.func_74778_a(metaEntry.getKey(), metaEntry.getValue());
            c.func_218657_a("Meta", metaTag);

            list.add(c);
        }
        nbt.func_218657_a("Ranks", list);

        CompoundNBT mem = new CompoundNBT();
        for (Map.Entry<UUID, Set<String>> entry : members.entrySet()) {
            ListNBT names = new ListNBT();
            for (String rankName : entry.getValue()) names.add(StringNBT.func_229705_a_(rankName));
            // Each player becomes one key, the UUID's string form, which the load side parses
            // back.
            mem.func_218657_a(entry.getKey().toString(), names);
        }
        nbt.func_218657_a("Members", mem);

        CompoundNBT tempTag = new CompoundNBT();
        for (Map.Entry<UUID, Map<String, Long>> playerEntry : tempExpiry.entrySet()) {
            CompoundNBT rankTag = new CompoundNBT();
            for (Map.Entry<String, Long> rankEntry : playerEntry.getValue().entrySet())
                rankTag.func_74772_a(rankEntry.getKey(), rankEntry.getValue());
            tempTag.func_218657_a(playerEntry.getKey().toString(), rankTag);
        }
        nbt.func_218657_a("TempExpiry", tempTag);

        // Written last and only when set, so a null default leaves no key and loads back as null.
        if (defaultRank != null) nbt.func_74778_a("Default", defaultRank);
        return nbt;
    }
}
