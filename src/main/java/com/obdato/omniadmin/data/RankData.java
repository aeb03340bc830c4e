package com.obdato.omniadmin.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A permission rank: a weighted bag of permission nodes (with prefix/suffix/meta) that
 * can optionally list parent ranks. A bare {@code omniadmin.x} grants, a
 * {@code -omniadmin.x} denies. Longest match wins, deny wins a tie, so a rank can grant
 * a whole branch and carve one node back out of it.
 *
 * <p>This class is just the stored definition.
 */
public class RankData {

    public final String name;
    public String prefix = "";
    public String suffix = "";
    public int weight = 0;

    public final Set<String> permissions = new LinkedHashSet<>();
    public final Set<String> parents = new LinkedHashSet<>();
    public final Map<String, String> meta = new LinkedHashMap<>();

    public RankData(String name) {
        this.name = name;
    }

    /**
     * Longest-match evaluation over this rank's OWN permissions only - parent ranks are
     * not consulted here.
     *
     * @return TRUE if explicitly allowed, FALSE if explicitly denied, null if neither.
     */
    public Boolean check(String node) {
        // Only the probe is lower-cased, so a stored node matches only if it was stored in lower
        // case.
        String probe = node.toLowerCase();

        // Candidates run from most to least specific, so the first hit is the longest match:
        // "a.b.c" gives "a.b.c", "a.b.*", "a.*", "*".
        List<String> chain = new ArrayList<>();
        chain.add(probe);
        String current = probe;
        while (true) {
            int dot = current.lastIndexOf('.');
            if (dot < 0) break;
            current = current.substring(0, dot);
            chain.add(current + ".*");
        }
        chain.add("*");

        for (String key : chain) {
            // The deny form is tested before the grant at each key, so deny wins a tie.
            if (permissions.contains("-" + key)) return Boolean.FALSE;
            if (permissions.contains(key)) return Boolean.TRUE;
        }
        return null;
    }
}
