package com.obdato.omniadmin.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.math.BlockPos;

/**
 * In-memory pos1/pos2 corner selections per player.
 * Both corners of a selection are kept in the same dimension.
 */
public final class ClaimSelection {

    /**
     * Either corner may be null until set; check isComplete before using both.
     */
    public static final class Selection {
        public String dimension;
        public BlockPos pos1;
        public BlockPos pos2;

        public boolean isComplete() {
            return pos1 != null && pos2 != null;
        }
    }

    /**
     * Static and in memory only, so selections are lost on restart.
     */
    private static final Map<UUID, Selection> selections = new HashMap<>();

    private ClaimSelection() {}

    public static Selection get(UUID player) {
        return selections.get(player);
    }

    /**
     * Sets a selection corner. If the selection already has a corner from a
     * different dimension, it is reset so the new dimension starts clean.
     *
     * @param first true sets pos1, false sets pos2
     * @return the (possibly updated) selection
     */
    public static Selection setCorner(UUID player, String dimension, BlockPos pos, boolean first) {
        // The first corner a player sets creates the selection.
        Selection sel = selections.computeIfAbsent(player, k -> new Selection());
        // A corner from another dimension clears both, so a box never spans two dimensions.
        if (sel.dimension != null && !sel.dimension.equals(dimension)) {
            sel.pos1 = null;
            sel.pos2 = null;
        }
        sel.dimension = dimension;
        if (first) {
            sel.pos1 = pos;
        } else {
            sel.pos2 = pos;
        }
        return sel;
    }

    public static void clear(UUID player) {
        selections.remove(player);
    }
}
