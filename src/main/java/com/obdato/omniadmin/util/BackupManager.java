package com.obdato.omniadmin.util;

import com.obdato.omniadmin.config.OmniAdminConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.FolderName;

/**
 * Snapshots every OmniAdmin .dat storage file into a timestamped folder
 * under omniadmin_backups/, then prunes old snapshots down to backupKeepCount.
 *
 * Recovery is manual -- if a .dat file becomes corrupted, an operator can
 * copy that one file back from any recent omniadmin_backups/<timestamp>/
 * folder to restore just that file without touching anything else.
 */
public final class BackupManager {

    /** Every Saved Data storage file OmniAdmin writes, in world save/data/. */
    private static final String[] DATA_FILES = {
            "omniadmin_claims.dat",
            "omniadmin_auth.dat",
            "omniadmin_homes.dat",
            "omniadmin_warps.dat",
            "omniadmin_ranks.dat",
            "omniadmin_spawn.dat",
            "omniadmin_kits.dat",
            "omniadmin_mail.dat",
            "omniadmin_timeouts.dat",
            "omniadmin_bans.dat",
            "omniadmin_mutes.dat",
            "omniadmin_duelstats.dat",
            "omniadmin_duelspawn.dat",
            "omniadmin_blocklog.dat",
            "omniadmin_holograms.dat"
    };

    /**
     * Fixed-width, zero-padded fields make name order the same as time order, which prune and
     * listBackups depend on. Two backups in the same second share one folder.
     */
    private static final DateTimeFormatter FOLDER_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    private BackupManager() {}

    /**
     * Copies every known .dat file that currently exists into a new
     * timestamped folder, then prunes old folders down to backupKeepCount.
     *
     * @return how many files were actually copied (0 if backups are disabled
     *         or nothing existed), or -1 on an I/O error.
     */
    public static int runBackup(MinecraftServer server) {
        // Checked here as well, so callers that don't check the setting still respect it.
        if (!OmniAdminConfig.BACKUP_ENABLED.get()) return 0;

        try {
            Path dataDir = server.func_240776_a_(FolderName.field_237253_i_).resolve("data");
            // Backups sit beside the data folder, not inside it.
            Path backupsRoot = dataDir.getParent().resolve("omniadmin_backups");
            Path thisBackup = backupsRoot.resolve(LocalDateTime.now().format(FOLDER_FORMAT));
            Files.createDirectories(thisBackup);

            int copied = 0;
            for (String fileName : DATA_FILES) {
                Path source = dataDir.resolve(fileName);
                if (Files.exists(source)) {
                    // REPLACE_EXISTING matters when two runs land in the same second's folder.
                    Files.copy(source, thisBackup.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
                    copied++;
                }
            }

            if (copied == 0) {
                // Nothing to back up yet -- don't leave an empty timestamped
                // folder cluttering the backups directory.
                Files.deleteIfExists(thisBackup);
                return 0;
            }

            // Pruning runs only after at least one file was copied.
            prune(backupsRoot, OmniAdminConfig.BACKUP_KEEP_COUNT.get());
            return copied;
        } catch (IOException e) {
            // A failure partway through leaves the files already copied in place.
            return -1;
        }
    }

    /** Returns the backups folder, or null if it doesn't exist yet. */
    public static Path getBackupsRoot(MinecraftServer server) {
        Path dataDir = server.func_240776_a_(FolderName.field_237253_i_).resolve("data");
        Path root = dataDir.getParent().resolve("omniadmin_backups");
        return Files.exists(root) ? root : null;
    }

    /** Returns every backup folder name found, newest first, or an empty list if none exist yet. */
    public static List<String> listBackups(MinecraftServer server) {
        Path root = getBackupsRoot(server);
        if (root == null) return Collections.emptyList();
        // listFiles returns null on an I/O error, which is treated the same as having no backups.
        File[] folders = root.toFile().listFiles(File::isDirectory);
        if (folders == null) return Collections.emptyList();
        Arrays.sort(folders, Comparator.comparing(File::getName).reversed());
        List<String> names = new ArrayList<>();
        for (File f : folders) names.add(f.getName());
        return names;
    }

    private static void prune(Path backupsRoot, int keepCount) throws IOException {
        File[] folders = backupsRoot.toFile().listFiles(File::isDirectory);
        // Every subfolder counts toward keepCount, whatever its name.
        if (folders == null || folders.length <= keepCount) return;

        // Oldest first -- timestamp folder names sort lexicographically by time.
        Arrays.sort(folders, Comparator.comparing(File::getName));
        // Example: 7 folders with keepCount 5 delete the 2 oldest names.
        int toDelete = folders.length - keepCount;
        for (int i = 0; i < toDelete; i++) {
            deleteRecursively(folders[i].toPath());
        }
    }

    private static void deleteRecursively(Path path) throws IOException {
        if (!Files.exists(path)) return;
        try (Stream<Path> walk = Files.walk(path)) {
            // Reverse path order puts children before their parents, so each folder is already
            // empty when its turn comes. A file that can't be deleted leaves its parent folders in
            // place too.
            walk.sorted(Comparator.reverseOrder())
                    .forEach(p -> {
                        try {
                            Files.delete(p);
                        } catch (IOException ignored) {
                            // Best effort -- a single stuck file shouldn't abort the whole prune.
                        }
                    });
        }
    }
}
