package com.obdato.omniadmin.data;

import com.obdato.omniadmin.config.OmniAdminConfig;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.util.math.BlockPos;

/**
 * Axis-aligned box claim in one dimension. min and max are final, which keeps ClaimStorage's chunk
 * index valid; trust, flags, priority and text are mutable and need ClaimStorage.markDirty after
 * changes.
 */
public class ClaimData {
    public final UUID owner;
    public final String dimension; // e.g. "minecraft:overworld"
    public final BlockPos min;
    public final BlockPos max;
    public final Set<String> trustedPlayers = new HashSet<>(); // lowercase nicks
    /** Trusted team names; members of these teams are trusted. */
    public final Set<String> trustedTeams = new HashSet<>();
    public int priority = 0; // higher wins between overlapping claims

    /** Per-region flag settings (RegionFlag.id -> allow). Absent key = use base default. */
    public final Map<String, Boolean> flags = new LinkedHashMap<>();
    /** Custom region text. null = none. */
    public String regionText = null;

    public ClaimData(UUID owner, String dimension, BlockPos cornerA, BlockPos cornerB) {
        this.owner = owner;
        this.dimension = dimension;
        // Corners may come in any order; e.g. (10,5,-3) and (2,70,4) give min (2,5,-3) and max
        // (10,70,4).
        this.min = new BlockPos(
                Math.min(cornerA.func_177958_n(), cornerB.func_177958_n()),
                Math.min(cornerA.func_177956_o(), cornerB.func_177956_o()),
                Math.min(cornerA.func_177952_p(), cornerB.func_177952_p())
        );
        this.max = new BlockPos(
                Math.max(cornerA.func_177958_n(), cornerB.func_177958_n()),
                Math.max(cornerA.func_177956_o(), cornerB.func_177956_o()),
                Math.max(cornerA.func_177952_p(), cornerB.func_177952_p())
        );
    }

    /**
     * Inclusive at both ends of every axis.
     */
    public boolean contains(BlockPos p) {
        return p.func_177958_n() >= min.func_177958_n() && p.func_177958_n() <= max.func_177958_n()
                && p.func_177956_o() >= min.func_177956_o() && p.func_177956_o() <= max.func_177956_o()
                && p.func_177952_p() >= min.func_177952_p() && p.func_177952_p() <= max.func_177952_p();
    }

    /**
     * Inclusive overlap test, so sharing a single face block counts; expects otherMin to be at
     * most otherMax on each axis.
     */
    public boolean intersects(BlockPos otherMin, BlockPos otherMax) {
        return otherMin.func_177958_n() <= max.func_177958_n() && otherMax.func_177958_n() >= min.func_177958_n()
                && otherMin.func_177956_o() <= max.func_177956_o() && otherMax.func_177956_o() >= min.func_177956_o()
                && otherMin.func_177952_p() <= max.func_177952_p() && otherMax.func_177952_p() >= min.func_177952_p();
    }

    /** Raw flag override, or null if the region never set it explicitly. */
    public Boolean getExplicit(RegionFlag flag) { return flags.get(flag.id); }

    /**
     * Effective allow status for a flag in this region: explicit override if
     * set, otherwise the per-flag base default (fire follows the
     * limited-fire-spread config setting).
     */
    public boolean isAllowed(RegionFlag flag) {
        Boolean explicit = flags.get(flag.id);
        if (explicit != null) return explicit;
        // With no override, fire is allowed exactly when limited fire spread is off.
        if (flag == RegionFlag.FIRE) return !OmniAdminConfig.LIMITED_FIRE_SPREAD.get();
        return flag.defaultValue;
    }

    /**
     * Plus one because bounds are inclusive: min 2, max 10 gives 9 blocks.
     */
    public int sizeX() { return max.func_177958_n() - min.func_177958_n() + 1; }
    public int sizeY() { return max.func_177956_o() - min.func_177956_o() + 1; }
    public int sizeZ() { return max.func_177952_p() - min.func_177952_p() + 1; }

    /**
     * The cast comes before multiplying, so the product is computed in long; 2000 x 256 x 5000 is
     * 2,560,000,000, past the int range.
     */
    public long volume() { return (long) sizeX() * sizeY() * sizeZ(); }

    /** True if the player owns the claim or is trusted by name. */
    public boolean isOwnerOrTrusted(UUID playerUuid, String playerNameLower) {
        // Name lookup is exact, so callers must pass the name already lowercased to match stored
        // nicks.
        return owner.equals(playerUuid) || trustedPlayers.contains(playerNameLower);
    }

    /** Same as above, but also true if the player's team is trusted. */
    public boolean isOwnerOrTrusted(UUID playerUuid, String playerNameLower, String teamNameOrNull) {
        // Team names are compared as stored, without case folding.
        return isOwnerOrTrusted(playerUuid, playerNameLower)
                || (teamNameOrNull != null && trustedTeams.contains(teamNameOrNull));
    }
}
