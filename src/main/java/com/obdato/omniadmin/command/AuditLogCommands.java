/*
 * Lets level-2 sources read recent AuditLog entries. The node calls show with 20 by default, or
 * with a count argument that Brigadier bounds to 1..200. show asks AuditLog.tail for that many
 * lines and echoes each one in grey under a header.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.util.AuditLog;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.util.text.StringTextComponent;

/**
 * {@code /auditlog [count]} -- staff-facing reader for {@link AuditLog}.
 *
 * Shows the most recent audit entries (default 20, max 200). Requires permission
 * level 2.
 */
public final class AuditLogCommands {

    private AuditLogCommands() {
    }

    public static LiteralArgumentBuilder<CommandSource> auditLogCommand() {
        // IntegerArgumentType rejects values outside 1..200 while parsing, so show never gets a
        // zero or negative count from this node.
        return Commands.func_197057_a("auditlog")
            .requires(source -> source.func_197034_c(2))
            .executes(ctx -> show(ctx.getSource(), 20))
            .then(Commands.func_197056_a("count", IntegerArgumentType.integer(1, 200))
                .executes(ctx -> show(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "count"))));
    }

    private static int show(CommandSource source, int count) {
        List<String> lines = AuditLog.tail(count);
        // An empty result counts as a failure and returns 0. The message names both causes because
        // an empty list from tail does not tell them apart here.
        if (lines.isEmpty()) {
            source.func_197021_a(new StringTextComponent("§cThe audit log is empty (or disabled in the config)."));
            return 0;
        }
        source.func_197030_a(new StringTextComponent("§6=== Audit Log (most recent first) ==="), false);
        for (String line : lines) {
            source.func_197030_a(new StringTextComponent("§7" + line), false);
        }
        // The result is the number of lines tail returned; for example, 7 lines returned gives a
        // command result of 7, even if 20 were asked for.
        return lines.size();
    }
}
