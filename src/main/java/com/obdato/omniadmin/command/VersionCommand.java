/*
 * Registers a version literal that reads the omniadmin mod's version from Forge's ModList and
 * reports it to the command source, followed by a pointer to the help command.
 */
package com.obdato.omniadmin.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.ModList;

/**
 * OmniAdmin built-in /version command.
 * Prints the mod version.
 */
public final class VersionCommand {

    private VersionCommand() {}

    public static LiteralArgumentBuilder<CommandSource> versionCommand() {
        return Commands.func_197057_a("version")

            .executes(ctx -> run(ctx.getSource()));
    }

    private static int run(CommandSource source) {
        // If no loaded mod container has this id, the version reads "unknown" instead of failing.
        String version = ModList.get().getModContainerById("omniadmin")
            .map(mc -> mc.getModInfo().getVersion().toString())
            .orElse("unknown");

        source.func_197030_a(new StringTextComponent(
            "\u00a76OmniAdmin \u00a7fv" + version + " \u00a77-- developed by ExampleDev"), false);
        source.func_197030_a(new StringTextComponent(
            "\u00a77Run /omniadmin help if you need a command reference."), false);
        return 1;
    }
}
