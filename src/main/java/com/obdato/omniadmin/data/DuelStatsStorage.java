/*
 * Counts duel wins and losses per player UUID, keeps the latest name given for each player, and
 * ranks players by wins. recordWin and recordLoss create a Stats entry on first use, update the
 * name, increment one counter and call func_76185_a. func_189551_b writes every entry under
 * "Stats" keyed by UUID string, and func_76184_a rebuilds the map from that tag.
 */
package com.obdato.omniadmin.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists duel win/loss records per player.
 */
public class DuelStatsStorage extends WorldSavedData {

    private static final String DATA_NAME = "omniadmin_duelstats";

    /**
     * Mutable counters; name holds whatever name was passed with the most recent recorded result.
     */
    public static final class Stats {
        public String name = "";
        public int wins = 0;
        public int losses = 0;

        public int total() {
            return wins + losses;
        }

        public double winRate() {
            // Percentage from 0 to 100: 3 wins and 1 loss gives 300.0 / 4 = 75.0, and a player
            // with no duels gets 0.0 instead of a division by zero.
            return total() == 0 ? 0.0 : (100.0 * wins) / total();
        }
    }

    private final Map<UUID, Stats> stats = new HashMap<>();

    public DuelStatsStorage() {
        super(DATA_NAME);
    }

    public static DuelStatsStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x()
                .func_215752_a(DuelStatsStorage::new, DATA_NAME);
    }

    public Stats getStats(UUID player) {
        // A player with no record gets a fresh zeroed Stats that is not stored, so changes made to
        // it never reach the map.
        return stats.getOrDefault(player, new Stats());
    }

    public void recordWin(UUID player, String name) {
        Stats s = stats.computeIfAbsent(player, p -> new Stats());
        s.name = name;
        s.wins++;
        func_76185_a();
    }

    public void recordLoss(UUID player, String name) {
        Stats s = stats.computeIfAbsent(player, p -> new Stats());
        s.name = name;
        s.losses++;
        func_76185_a();
    }

    /**
     * Sorts a copy of the entries by wins, highest first; ties have no defined order because the
     * source is a HashMap. It returns a subList view of at most count entries, so with 5 players
     * and count 3 the top three come back. count must not be negative, or subList throws.
     */
    public List<Map.Entry<UUID, Stats>> topByWins(int count) {
        List<Map.Entry<UUID, Stats>> list = new ArrayList<>(stats.entrySet());
        list.sort((a, b) -> Integer.compare(b.getValue().wins, a.getValue().wins));
        return list.subList(0, Math.min(count, list.size()));
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Clearing first means players missing from the tag do not survive a reload.
        stats.clear();
        CompoundNBT all = nbt.func_74775_l("Stats");
        for (String key : all.func_150296_c()) {
            UUID uuid;
            try {
                // Keys that are not valid UUID strings are skipped.
                uuid = UUID.fromString(key);
            } catch (IllegalArgumentException e) {
                continue;
            }
            CompoundNBT c = all.func_74775_l(key);
            Stats s = new Stats();
            s.name = c.func_74779_i("Name");
            s.wins = c.func_74762_e("Wins");
            s.losses = c.func_74762_e("Losses");
            stats.put(uuid, s);
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT all = new CompoundNBT();
        for (Map.Entry<UUID, Stats> entry : stats.entrySet()) {
            CompoundNBT c = new CompoundNBT();
            c.func_74778_a("Name", entry.getValue().name);
            c.func_74768_a("Wins", entry.getValue().wins);
            c.func_74768_a("Losses", entry.getValue().losses);
            all.func_218657_a(entry.getKey().toString(), c);
        }
        nbt.func_218657_a("Stats", all);
        return nbt;
    }
}
