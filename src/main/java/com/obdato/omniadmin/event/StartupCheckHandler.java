package com.obdato.omniadmin.event;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.AuthStorage;
import com.obdato.omniadmin.data.ClaimStorage;
import com.obdato.omniadmin.data.HomeStorage;
import com.obdato.omniadmin.data.KitStorage;
import com.obdato.omniadmin.data.RankData;
import com.obdato.omniadmin.data.RankStorage;
import com.obdato.omniadmin.data.WarpStorage;
import com.obdato.omniadmin.util.BackupManager;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * On server startup (FMLServerStartedEvent), touches every storage file so
 * the console makes obvious whether data loaded cleanly or a file is
 * corrupted -- a damaged file fails loudly here instead of silently looking
 * like a bug later.
 */
public class StartupCheckHandler {

    private static final Logger LOGGER = LogManager.getLogger("OmniAdmin");

    @SubscribeEvent
    public void onServerStarted(FMLServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        // Any exception from any storage ends startup handling here. The ranks from config are
        // then not applied, and no backup is taken, so a failed load can't push an older good
        // snapshot out of the kept set.
        try {
            int regions = ClaimStorage.get(server).getClaims().size();
            int ranks = RankStorage.get(server).getRanks().size();
            int warps = WarpStorage.get(server).getWarps().size();
            int kits = KitStorage.get(server).getKits().size();
            AuthStorage.get(server); // touch to confirm it loads
            HomeStorage.get(server); // touch to confirm it loads

            LOGGER.info("[OmniAdmin] Data loaded OK: {} region(s), {} rank(s), {} warp(s), {} kit(s).",
                    regions, ranks, warps, kits);
        } catch (Exception e) {
            LOGGER.error("[OmniAdmin] One of the data files failed to load -- this usually means a corrupted .dat file. Check the omniadmin_backups folder (if backups were enabled) to restore a working copy. Details:", e);
            return;
        }

        // Create any ranks described in the configuredRanks config entry,
        // skipping any that are malformed or already exist.
        applyConfiguredRanks(server);

        // Take a backup on every startup.
        if (OmniAdminConfig.BACKUP_ENABLED.get()) {
            // runBackup returns -1 on an I/O error and 0 when nothing was copied, and both cases
            // log nothing here.
            int copied = BackupManager.runBackup(server);
            if (copied > 0) {
                LOGGER.info("[OmniAdmin] Took a startup safety backup ({} file(s)).", copied);
            }
        }
    }

    /**
     * Creates any ranks listed in the configuredRanks config entry that don't
     * already exist.
     *
     * Each entry has the form:
     *   Name|Weight|Prefix|Permissions
     * Entries with an empty name are skipped. Weight, Prefix and Permissions
     * columns are optional; an unparsable weight is ignored. Prefix uses '&'
     * for color codes (converted to '§' internally). Permissions is a comma-
     * separated list of node patterns (e.g. minecraft.command.gamemode, or
     * * for everything); a leading '-' marks a deny.
     *
     * Ranks that already exist are never touched.
     */
    private static void applyConfiguredRanks(MinecraftServer server) {
        // Runs only after every storage loaded without an exception.
        RankStorage storage = RankStorage.get(server);
        int created = 0;
        for (String entry : OmniAdminConfig.CONFIGURED_RANKS.get()) {
            // The limit of 4 keeps any extra '|' inside the permissions column.
            // "mod|10|&a[Mod]|a,-b" splits into "mod", "10", "&a[Mod]" and "a,-b".
            String[] parts = entry.split("\\|", 4);
            // An empty or blank entry splits to a single blank name and is skipped here.
            if (parts.length < 1 || parts[0].trim().isEmpty()) {
                continue;
            }
            // Names are trimmed and lowercased before the existence check, so "Mod" and "mod" name
            // the same rank.
            String name = parts[0].trim().toLowerCase();
            if (storage.getRank(name) != null) {
                continue; // already exists -- leave it alone
            }

            RankData rank = storage.createRank(name);
            // A null from createRank skips the entry without counting it as created.
            if (rank == null) continue;

            if (parts.length >= 2) {
                try {
                    rank.weight = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException ignored) {
                    // bad weight in this entry -- keep the rank's default weight
                    // and still set up the rest of it
                }
            }
            if (parts.length >= 3 && !parts[2].trim().isEmpty()) {
                // Only the emptiness check trims. The stored prefix keeps its surrounding spaces,
                // so "&a[Mod] " becomes "§a[Mod] ".
                rank.prefix = parts[2].replace('&', '§');
            }
            if (parts.length >= 4) {
                for (String node : parts[3].split(",")) {
                    // Nodes are lowercased, and blank items from doubled or trailing commas are
                    // dropped.
                    String n = node.trim().toLowerCase();
                    if (n.isEmpty()) continue;
                    boolean denied = n.startsWith("-");
                    String bare = denied ? n.substring(1) : n;
                    // The blocklist is matched against the node without its '-'. "*" and
                    // "minecraft.command.*" are always blocked as grants, whatever the config list
                    // holds.
                    boolean dangerous = bare.equals("*") || bare.equals("minecraft.command.*")
                            || OmniAdminConfig.DANGEROUS_PERMISSION_NODES.get().contains(bare);
                    // A deny entry can't actually grant anything, so the
                    // dangerous-node blocklist only matters for plain grants.
                    if (!denied && dangerous) {
                        LOGGER.warn("[OmniAdmin] configuredRanks: skipped granting '{}' to rank '{}' -- it's blocked by dangerousPermissionNodes.", bare, name);
                        continue;
                    }
                    // Deny entries are stored with their leading '-'.
                    rank.permissions.add(n);
                }
            }

            // Marked dirty once per rank, after all its fields are set. The rank is still created
            // and counted even if every permission in its entry was skipped.
            storage.markDirty();
            created++;
        }

        if (created > 0) {
            LOGGER.info("[OmniAdmin] Created {} rank(s) from configuredRanks.", created);
        }
    }
}
