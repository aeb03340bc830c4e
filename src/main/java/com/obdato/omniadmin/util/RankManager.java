package com.obdato.omniadmin.util;

import com.obdato.omniadmin.data.RankData;
import com.obdato.omniadmin.data.RankStorage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Pure rank-math helpers over the live {@link RankStorage}. One resolution path
 * (highest weight wins) serves both permission checks and nametag display.
 */
public final class RankManager {

    private RankManager() {}

    /** Resolved prefix/suffix for display; either may be empty. */
    public static final class Display {
        public final String prefix;
        public final String suffix;
        public final int weight;

        Display(String prefix, String suffix, int weight) {
            this.prefix = prefix;
            this.suffix = suffix;
            this.weight = weight;
        }

        /** Prefix with a trailing space appended when non-empty. */
        public String prefixText() {
            // The space separates the tag from the player name. RankDisplay hashes these spaced
            // forms, so changing them renames every team.
            return prefix.isEmpty() ? "" : prefix + " ";
        }

        /** Suffix with a leading space prepended when non-empty. */
        public String suffixText() {
            return suffix.isEmpty() ? "" : " " + suffix;
        }

        public boolean isEmpty() {
            return prefix.isEmpty() && suffix.isEmpty();
        }
    }

    /**
     * The player's assigned ranks, weight descending (unknown names skipped),
     * each followed by its parents (depth-first, weight descending), then the
     * default rank last (and its parents). Never null; a rank reachable
     * multiple times appears once at its earliest position.
     */
    public static List<RankData> effectiveRanks(RankStorage storage, UUID player) {
        List<RankData> assigned = new ArrayList<>();
        for (String name : storage.getMemberRanks(player)) {
            RankData rank = storage.getRank(name);
            if (rank != null) {
                assigned.add(rank);
            }
        }
        // List.sort is stable, so ranks of equal weight keep the order in which storage returned
        // them.
        assigned.sort((a, b) -> Integer.compare(b.weight, a.weight));

        // Insertion order is the resolution order. The set drops repeat visits, so each rank
        // appears once, at its first position.
        Set<RankData> result = new LinkedHashSet<>();
        for (RankData rank : assigned) {
            addWithParents(storage, rank, result);
        }
        // The default rank comes after every assigned rank and its parents. If it was already
        // reached through them, it keeps that earlier place.
        RankData def = storage.getDefaultRank();
        if (def != null) {
            addWithParents(storage, def, result);
        }
        return new ArrayList<>(result);
    }

    private static void addWithParents(RankStorage storage, RankData rank, Set<RankData> out) {
        if (!out.add(rank)) {
            return; // already added; parents were handled on first visit (cycle guard)
        }
        List<RankData> parents = new ArrayList<>();
        for (String parentName : rank.parents) {
            RankData parent = storage.getRank(parentName);
            if (parent != null) {
                parents.add(parent);
            }
        }
        // Parents with unknown names are dropped. The rest are visited heaviest first, each one
        // fully (with its own parents) before the next.
        parents.sort((a, b) -> Integer.compare(b.weight, a.weight));
        for (RankData parent : parents) {
            addWithParents(storage, parent, out);
        }
    }

    /**
     * Highest integer for {@code key} across the effective set.
     * Unparseable values are skipped; returns {@code defaultValue} when no
     * rank in the set defines a parseable value for the key.
     */
    public static int getMetaInt(RankStorage storage, UUID player, String key, int defaultValue) {
        // The found flag lets the first parsed value replace defaultValue even when it is lower:
        // with default 10 and ranks defining 3 and 5, the result is 5, not 10.
        boolean found = false;
        int best = defaultValue;
        for (RankData rank : effectiveRanks(storage, player)) {
            String raw = rank.meta.get(key);
            if (raw == null) {
                continue;
            }
            try {
                int value = Integer.parseInt(raw.trim());
                if (!found || value > best) {
                    best = value;
                }
                found = true;
            } catch (NumberFormatException ignored) {
                // unparseable value; skip it per the contract above
            }
        }
        return found ? best : defaultValue;
    }

    /**
     * First non-null grant/deny for {@code node} walking the effective set
     * (highest-weight rank, parents, then default). Returns null when no rank
     * mentions the node.
     */
    public static Boolean check(RankStorage storage, UUID player, String node) {
        // Order decides conflicts: a deny on an assigned rank wins over a grant on its parent or
        // on the default rank.
        for (RankData rank : effectiveRanks(storage, player)) {
            Boolean result = rank.check(node);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Non-empty fragments from the first rank (effective-set order) that
     * defines each fragment. An empty prefix or suffix falls through to a lower
     * rank; the {@code weight} comes from the first rank that supplied either
     * fragment.
     */
    public static Display getDisplay(RankStorage storage, UUID player) {
        String prefix = "";
        String suffix = "";
        int weight = 0;
        boolean weightSet = false;
        // Example: a top rank of weight 50 with only suffix "[x]" and its parent of weight 10 with
        // prefix "VIP" give prefix "VIP", suffix "[x]" and weight 50. If no rank supplies a
        // fragment, the weight stays 0.
        for (RankData rank : effectiveRanks(storage, player)) {
            if (prefix.isEmpty() && !rank.prefix.isEmpty()) {
                prefix = rank.prefix;
                if (!weightSet) {
                    weight = rank.weight;
                    weightSet = true;
                }
            }
            if (suffix.isEmpty() && !rank.suffix.isEmpty()) {
                suffix = rank.suffix;
                if (!weightSet) {
                    weight = rank.weight;
                    weightSet = true;
                }
            }
        }
        return new Display(prefix, suffix, weight);
    }
}
