package com.obdato.omniadmin.util;

import com.obdato.omniadmin.config.OmniAdminConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.Entity;

/**
 * Appends one line per logged action to logs/omniadmin/audit.log. Only
 * tail() reads the file back, to show the last N entries.
 *
 * Append-only and never rotated/pruned automatically.
 */
public final class AuditLog {

    /**
     * A relative path, so it resolves against the server's working directory.
     */
    private static final File FILE = new File("logs" + File.separator + "omniadmin", "audit.log");
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private AuditLog() {}

    /** Records an action taken via a CommandSource. */
    public static void log(CommandSource source, String action) {
        log(actorName(source), action);
    }

    /** Records an action taken by a named actor, for callers that have no CommandSource. */
    public static void log(String actor, String action) {
        // With auditing off, nothing touches the disk.
        if (!OmniAdminConfig.AUDIT_LOG_ENABLED.get()) return;
        try {
            File parent = FILE.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Append mode keeps earlier lines. The file is opened and closed on every call.
            try (PrintWriter out = new PrintWriter(new FileWriter(FILE, true))) {
                // Line format: "[local time] actor: action". The timestamp carries no time zone.
                out.println("[" + LocalDateTime.now().format(TIME_FORMAT) + "] " + actor + ": " + action);
            }
        } catch (IOException e) {
            // Never let a logging failure break the actual command that triggered it.
        }
    }

    private static String actorName(CommandSource source) {
        Entity entity = source.func_197022_f();
        // Falls back to the source's own text when the source has no entity.
        return entity != null ? entity.func_200200_C_().getString() : source.func_197037_c();
    }

    /** Returns up to {@code count} of the most recent lines, newest first. */
    public static List<String> tail(int count) {
        if (!FILE.exists()) return Collections.emptyList();
        try {
            // Reads the whole file on every call, because the log is never pruned.
            List<String> lines = Files.readAllLines(FILE.toPath());
            List<String> result = new ArrayList<>();
            for (int i = lines.size() - 1; i >= 0 && result.size() < count; i--) {
                result.add(lines.get(i));
            }
            return result;
        } catch (IOException e) {
            // A read error looks the same to callers as a missing file.
            return Collections.emptyList();
        }
    }
}
