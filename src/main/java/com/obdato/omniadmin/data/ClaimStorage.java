/*
 * Keeps named claim boxes in insertion order together with an index from dimension and chunk
 * column to the claims touching that column, so a position lookup only tests claims sharing its
 * chunk. addClaim and removeClaim change the map, the index and the dirty flag together, and
 * loading reads every claim before rebuilding the index. findContaining returns the
 * highest-priority box holding the point, preferring the smaller volume on a tie.
 */
package com.obdato.omniadmin.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists protected regions ("claims") with a per-chunk spatial index for
 * fast lookup. Each claim is uniquely named, stored as an axis-aligned box
 * within one dimension.
 */
public class ClaimStorage extends WorldSavedData {

    private static final String DATA_NAME = "omniadmin_claims";

    /**
     * Claim name to box in insertion order, which is also the order save writes them; names are
     * the unique keys.
     */
    private final Map<String, ClaimData> claims = new LinkedHashMap<>();

    /** dimension -> (chunkKey -> claims overlapping that chunk) */
    private final Map<String, Map<Long, List<ClaimData>>> chunkIndex = new HashMap<>();

    public ClaimStorage() {
        super(DATA_NAME);
    }

    public static ClaimStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x().func_215752_a(
                ClaimStorage::new, DATA_NAME
        );
    }

    /**
     * Returns the live map; adding or removing through it bypasses chunkIndex and the dirty flag,
     * so such changes belong in addClaim and removeClaim.
     */
    public Map<String, ClaimData> getClaims() {
        return claims;
    }

    /** Adds a claim under the given name. Returns false if the name already exists. */
    public boolean addClaim(String name, ClaimData data) {
        // Refused before anything changes, so the existing claim keeps its index entries.
        if (claims.containsKey(name)) return false;
        claims.put(name, data);
        indexAdd(data);
        this.func_76185_a();
        return true;
    }

    /** Removes a claim by name. Returns false if no such claim exists. */
    public boolean removeClaim(String name) {
        ClaimData removed = claims.remove(name);
        if (removed == null) return false;
        indexRemove(removed);
        this.func_76185_a();
        return true;
    }

    public ClaimData getClaim(String name) {
        return claims.get(name);
    }

    /**
     * Finds the highest-priority claim containing the given position, or null.
     * Ties in priority are broken by smaller volume (more specific region).
     */
    public ClaimData findContaining(String dimension, BlockPos pos) {
        Map<Long, List<ClaimData>> dimIndex = chunkIndex.get(dimension);
        if (dimIndex == null) return null;

        // Shifting by 4 turns a block coordinate into its 16-wide chunk coordinate, flooring for
        // negatives: x = 17 gives 1, x = -1 gives -1.
        List<ClaimData> candidates = dimIndex.get(chunkKey(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4));
        if (candidates == null) return null;

        ClaimData best = null;
        for (ClaimData c : candidates) {
            // A chunk's list holds every claim touching that column at any height, so the exact
            // box test is still needed.
            if (!c.contains(pos)) continue;
            // Example: two priority 0 claims of volume 1000 and 27 both containing pos give the 27
            // one; a priority 1 claim beats both. On equal priority and volume the earlier list
            // entry stays.
            if (best == null
                    || c.priority > best.priority
                    || (c.priority == best.priority && c.volume() < best.volume())) {
                best = c;
            }
        }
        return best;
    }

    /**
     * For callers editing a claim's priority, trust sets, flags or text in place, since those
     * edits do not mark the data dirty. Box and dimension are final, so such edits never
     * invalidate the index.
     */
    public void markDirty() {
        this.func_76185_a();
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        // Packs chunk X into the high 32 bits and chunk Z into the low 32; the mask stops a
        // negative Z from sign-extending over X. Example: (1, -1) gives 0x1FFFFFFFF, whereas
        // without the mask it would be -1.
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }

    private void indexAdd(ClaimData claim) {
        Map<Long, List<ClaimData>> dimIndex = chunkIndex.computeIfAbsent(claim.dimension, k -> new HashMap<>());
        int minCx = claim.min.func_177958_n() >> 4;
        int maxCx = claim.max.func_177958_n() >> 4;
        int minCz = claim.min.func_177952_p() >> 4;
        int maxCz = claim.max.func_177952_p() >> 4;
        // Registers the claim in every chunk column its X/Z range touches: x 0..31 with z 0..15
        // gives chunks (0,0) and (1,0).
        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                dimIndex.computeIfAbsent(chunkKey(cx, cz), k -> new ArrayList<>()).add(claim);
            }
        }
    }

    private void indexRemove(ClaimData claim) {
        Map<Long, List<ClaimData>> dimIndex = chunkIndex.get(claim.dimension);
        if (dimIndex == null) return;
        int minCx = claim.min.func_177958_n() >> 4;
        int maxCx = claim.max.func_177958_n() >> 4;
        int minCz = claim.min.func_177952_p() >> 4;
        int maxCz = claim.max.func_177952_p() >> 4;
        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                List<ClaimData> list = dimIndex.get(chunkKey(cx, cz));
                // ClaimData does not override equals, so this removes by identity and needs the
                // very instance that was indexed; emptied lists stay in the map.
                if (list != null) list.remove(claim);
            }
        }
    }

    private void rebuildIndex() {
        chunkIndex.clear();
        for (ClaimData claim : claims.values()) {
            indexAdd(claim);
        }
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        claims.clear();
        // Type 10 is the NBT compound tag id, so only compound elements are read.
        ListNBT list = nbt.func_150295_c("Claims", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT c = list.func_150305_b(i);
            String name = c.func_74779_i("Name");
            UUID owner = c.func_186857_a("Owner");
            // Claims saved without a dimension default to the overworld.
            String dimension = c.func_74764_b("Dimension") ? c.func_74779_i("Dimension") : "minecraft:overworld";

            BlockPos cornerA;
            BlockPos cornerB;
            if (c.func_74764_b("MinX")) {
                cornerA = new BlockPos(c.func_74762_e("MinX"), c.func_74762_e("MinY"), c.func_74762_e("MinZ"));
                cornerB = new BlockPos(c.func_74762_e("MaxX"), c.func_74762_e("MaxY"), c.func_74762_e("MaxZ"));
            } else {
                // Older cube claims (X/Y/Z + Radius) are converted to the explicit-bounds box form.
                int r = c.func_74762_e("Radius");
                int x = c.func_74762_e("X"), y = c.func_74762_e("Y"), z = c.func_74762_e("Z");
                // Legacy cube of radius r around (X, Y, Z): X = 10 with r = 2 spans x 8..12, five
                // blocks wide. Save always writes the Min/Max form, so the conversion sticks after
                // the next save.
                cornerA = new BlockPos(x - r, y - r, z - r);
                cornerB = new BlockPos(x + r, y + r, z + r);
            }

            ClaimData claim = new ClaimData(owner, dimension, cornerA, cornerB);
            claim.priority = c.func_74762_e("Priority");
            ListNBT trustedList = c.func_150295_c("Trusted", 8);
            for (int t = 0; t < trustedList.size(); t++) {
                claim.trustedPlayers.add(trustedList.func_150307_f(t));
            }
            ListNBT trustedTeamsList = c.func_150295_c("TrustedTeams", 8);
            for (int t = 0; t < trustedTeamsList.size(); t++) {
                claim.trustedTeams.add(trustedTeamsList.func_150307_f(t));
            }
            CompoundNBT flagTag = c.func_74775_l("Flags");
            for (String flagId : flagTag.func_150296_c()) {
                claim.flags.put(flagId, flagTag.func_74767_n(flagId));
            }
            if (c.func_74764_b("RegionText")) claim.regionText = c.func_74779_i("RegionText");
            // A duplicate name later in the list replaces the earlier claim, and rebuildIndex
            // indexes only what the map holds, so the two stay consistent.
            claims.put(name, claim);
        }
        rebuildIndex();
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        for (Map.Entry<String, ClaimData> entry : claims.entrySet()) {
            ClaimData claim = entry.getValue();
            CompoundNBT c = new CompoundNBT();
            c.func_74778_a("Name", entry.getKey());
            c.func_186854_a("Owner", claim.owner);
            c.func_74778_a("Dimension", claim.dimension);
            c.func_74768_a("Priority", claim.priority);
            c.func_74768_a("MinX", claim.min.func_177958_n());
            c.func_74768_a("MinY", claim.min.func_177956_o());
            c.func_74768_a("MinZ", claim.min.func_177952_p());
            c.func_74768_a("MaxX", claim.max.func_177958_n());
            c.func_74768_a("MaxY", claim.max.func_177956_o());
            c.func_74768_a("MaxZ", claim.max.func_177952_p());

            ListNBT trustedList = new ListNBT();
            for (String trusted : claim.trustedPlayers) {
                trustedList.add(StringNBT.func_229705_a_(trusted));
            }
            c.func_218657_a("Trusted", trustedList);

            ListNBT trustedTeamsList = new ListNBT();
            for (String team : claim.trustedTeams) {
                trustedTeamsList.add(StringNBT.func_229705_a_(team));
            }
            c.func_218657_a("TrustedTeams", trustedTeamsList);

            CompoundNBT flagTag = new CompoundNBT();
            for (Map.Entry<String, Boolean> flag : claim.flags.entrySet()) {
                flagTag.func_74757_a(flag.getKey(), flag.getValue());
            }
            c.func_218657_a("Flags", flagTag);
            // Omitted when null, and load only sets the text when the key exists, so null survives
            // a round trip.
            if (claim.regionText != null) c.func_74778_a("RegionText", claim.regionText);
            list.add(c);
        }
        nbt.func_218657_a("Claims", list);
        return nbt;
    }
}
