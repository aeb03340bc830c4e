package com.obdato.omniadmin.data;

import com.obdato.omniadmin.config.OmniAdminConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Ring-buffer (deque) of recent block break/place events, persisted to the
 * world via WorldSavedData. Kept in a deque for fast add/evict at both ends.
 *
 * <p>{@link #add} trims from the front whenever
 * {@link OmniAdminConfig#BLOCK_LOG_MAX_ENTRIES} is exceeded.</p>
 */
public class BlockLogStorage extends WorldSavedData {

    private static final String DATA_NAME = "omniadmin_blocklog";

    /** Oldest first, newest last. */
    private final Deque<BlockLogEntry> entries = new ArrayDeque<>();

    public BlockLogStorage() { super(DATA_NAME); }

    public static BlockLogStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x()
                .func_215752_a(BlockLogStorage::new, DATA_NAME);
    }

    /**
     * Newest goes at the tail. If the configured max drops, the next add trims all surplus at
     * once; a max of 0 or less leaves the log empty.
     */
    public void add(BlockLogEntry entry) {
        entries.addLast(entry);
        int max = OmniAdminConfig.BLOCK_LOG_MAX_ENTRIES.get();
        while (entries.size() > max) entries.removeFirst();
        this.func_76185_a();
    }

    /** Up to {@code limit} entries at (x,y,z), newest first. */
    public List<BlockLogEntry> at(String dimension, int x, int y, int z, int limit) {
        List<BlockLogEntry> result = new ArrayList<>();
        // Walks newest to oldest, so the first matches are the most recent; a limit of 0 or less
        // returns an empty list.
        Iterator<BlockLogEntry> it = entries.descendingIterator();
        while (it.hasNext() && result.size() < limit) {
            BlockLogEntry e = it.next();
            if (e.dimension.equals(dimension) && e.x == x && e.y == y && e.z == z) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * Entries at or after {@code sinceMillis} by {@code playerName} in the given
     * dimension, within {@code radius} of {@code (cx, cy, cz)}
     * (null radius = no limit). Newest first.
     */
    public List<BlockLogEntry> findForRollback(String playerName, String dimension,
                                                long sinceMillis, Integer radius,
                                                int cx, int cy, int cz) {
        List<BlockLogEntry> result = new ArrayList<>();
        Iterator<BlockLogEntry> it = entries.descendingIterator();
        while (it.hasNext()) {
            BlockLogEntry e = it.next();
            // The early stop relies on entries being added in non-decreasing timestamp order; an
            // older timestamp appended later would cut the scan short.
            if (e.timestamp < sinceMillis) break; // entries are in time order
            // Player names match case-insensitively, dimensions exactly.
            if (!e.playerName.equalsIgnoreCase(playerName)) continue;
            if (!e.dimension.equals(dimension)) continue;
            if (radius != null) {
                // Sphere test on squared distances in long: a radius of 50,000 squares to
                // 2,500,000,000, past the int range.
                long dx = e.x - cx, dy = e.y - cy, dz = e.z - cz;
                if (dx * dx + dy * dy + dz * dz > (long) radius * radius) continue;
            }
            result.add(e);
        }
        return result;
    }

    public int size() { return entries.size(); }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        entries.clear();
        // oldest-first list, same order the save writes — load with addLast to preserve it
        ListNBT list = nbt.func_150295_c("Entries", 10);
        // Element type 10 reads only compound entries.
        for (int i = 0; i < list.size(); i++) {
            entries.addLast(BlockLogEntry.fromNbt(list.func_150305_b(i)));
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        // Iterates head to tail, so the list is written oldest first.
        for (BlockLogEntry e : entries) list.add(e.toNbt());
        nbt.func_218657_a("Entries", list);
        return nbt;
    }
}
