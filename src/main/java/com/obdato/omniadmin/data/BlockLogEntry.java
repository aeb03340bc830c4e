/*
 * Holds one logged block break or place (who, which block, which dimension and position, when) and
 * converts it to and from a flat NBT compound; toNbt and fromNbt must keep the same key names.
 */
package com.obdato.omniadmin.data;

import net.minecraft.nbt.CompoundNBT;

/** Immutable record of a single block-break or block-place event. */
public final class BlockLogEntry {

    /**
     * Saved by constant name, so renaming a constant stops entries saved under the old name from
     * loading.
     */
    public enum Action { BREAK, PLACE }

    public final String playerName;
    public final Action action;
    /** Block registry id, e.g. "minecraft:stone". */
    public final String blockId;
    public final String dimension;
    public final int x, y, z;
    /** epoch millis. */
    public final long timestamp;

    public BlockLogEntry(String playerName, Action action, String blockId,
                         String dimension, int x, int y, int z, long timestamp) {
        this.playerName = playerName;
        this.action = action;
        this.blockId = blockId;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }

    public CompoundNBT toNbt() {
        CompoundNBT c = new CompoundNBT();
        c.func_74778_a("Player", playerName);
        c.func_74778_a("Action", action.name());
        c.func_74778_a("Block", blockId);
        c.func_74778_a("Dim", dimension);
        c.func_74768_a("X", x);
        c.func_74768_a("Y", y);
        c.func_74768_a("Z", z);
        // Saved as a long tag so millisecond timestamps are not truncated.
        c.func_74772_a("Time", timestamp);
        return c;
    }

    public static BlockLogEntry fromNbt(CompoundNBT c) {
        // Action.valueOf throws IllegalArgumentException for a stored action matching neither
        // BREAK nor PLACE, so one bad entry aborts the conversion.
        return new BlockLogEntry(
                c.func_74779_i("Player"),
                Action.valueOf(c.func_74779_i("Action")),
                c.func_74779_i("Block"),
                c.func_74779_i("Dim"),
                c.func_74762_e("X"),
                c.func_74762_e("Y"),
                c.func_74762_e("Z"),
                c.func_74763_f("Time")
        );
    }
}
