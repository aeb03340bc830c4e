/*
 * Offers a level-2 backup command that runs BackupManager.runBackup immediately, plus a list
 * subcommand that prints the names from BackupManager.listBackups. runNow checks the
 * BACKUP_ENABLED config value first. It then reads runBackup's integer result as both a status and
 * a file count, and writes an AuditLog entry only after a successful run.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.util.AuditLog;
import com.obdato.omniadmin.util.BackupManager;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.util.text.StringTextComponent;

/**
 * {@code /backup} (manual, immediate) and {@code /backup list} (existing backups,
 * newest first).
 */
public final class BackupCommands {

    private BackupCommands() {
    }

    public static LiteralArgumentBuilder<CommandSource> backupCommand() {
        return Commands.func_197057_a("backup")
            .requires(source -> source.func_197034_c(2))
            .executes(ctx -> runNow(ctx.getSource()))
            .then(Commands.func_197057_a("list").executes(ctx -> list(ctx.getSource())));
    }

    private static int runNow(CommandSource source) {
        // The config check comes before runBackup, so with backups disabled no backup is attempted
        // and nothing is audited.
        if (!OmniAdminConfig.BACKUP_ENABLED.get()) {
            source.func_197021_a(new StringTextComponent("§cBackups are disabled in the config (backupEnabled = false)."));
            return 0;
        }
        int result = BackupManager.runBackup(source.func_197028_i());
        // runBackup's result is read three ways: negative is a failure, zero means no files, and
        // positive is the file count. For example, 3 gives a "3 file(s)" message and a command
        // result of 3.
        if (result < 0) {
            source.func_197021_a(new StringTextComponent("§cThe backup failed -- check the server log for details."));
            return 0;
        }
        if (result == 0) {
            source.func_197021_a(new StringTextComponent("§cNothing to back up yet -- no OmniAdmin data has been saved."));
            return 0;
        }
        AuditLog.log(source, "ran a manual backup (" + result + " file(s))");
        source.func_197030_a(new StringTextComponent("§6Backup complete: " + result + " file(s) saved to omniadmin_backups/."), false);
        return result;
    }

    private static int list(CommandSource source) {
        List<String> backups = BackupManager.listBackups(source.func_197028_i());
        if (backups.isEmpty()) {
            source.func_197021_a(new StringTextComponent("§cNo backups exist yet. Run /omniadmin backup to make one."));
            return 0;
        }
        source.func_197030_a(new StringTextComponent("§6=== Backups (" + backups.size() + ", newest first) ==="), false);
        int shown = 0;
        for (String name : backups) {
            // shown is compared before it is incremented, so names 1 to 20 are printed and the
            // 21st triggers the summary. With 25 backups, the last line reads "... and 5 more."
            if (shown++ >= 20) {
                source.func_197030_a(new StringTextComponent("§7... and " + (backups.size() - 20) + " more."), false);
                break;
            }
            source.func_197030_a(new StringTextComponent("§e- " + name), false);
        }
        // Returns the full number of backups, not the number of names printed.
        return backups.size();
    }
}
