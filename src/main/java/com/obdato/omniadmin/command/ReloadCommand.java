/*
 * Builds a reload subcommand that refreshes chat and tab rank display for every player via
 * RankDisplay.refreshAll, then calls RankStorage.get for the same server. It sends the caller two
 * informational messages and returns 1. It is available only when the source passes
 * func_197034_c(2).
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.RankStorage;
import com.obdato.omniadmin.util.RankDisplay;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.util.text.StringTextComponent;

public final class ReloadCommand {

    private ReloadCommand() {}

    public static LiteralArgumentBuilder<CommandSource> reloadCommand() {
        return Commands.func_197057_a("reload")
                .requires(source -> source.func_197034_c(2))
                .executes(ctx -> reload(ctx.getSource()));
    }

    private static int reload(CommandSource source) {
        // The refresh runs before the storage lookup, and both receive the same server object from
        // func_197028_i.
        RankDisplay.refreshAll(source.func_197028_i());

        // The value returned by get is not kept, so this line matters only for whatever get does
        // with the server.
        RankStorage.get(source.func_197028_i());

        source.func_197030_a(new StringTextComponent(
                "\u00a76Config values are re-read live from config/omniadmin-server.toml "
                        + "as soon as you save it -- most settings already apply without this "
                        + "command. Chat/tab rank formatting was just refreshed for everyone."),
                false);

        source.func_197030_a(new StringTextComponent(
                "\u00a77Command registration itself (adding a whole new command) still needs "
                        + "a full server restart -- but that only matters after installing a mod "
                        + "update, not for editing values."), false);

        return 1;
    }
}
