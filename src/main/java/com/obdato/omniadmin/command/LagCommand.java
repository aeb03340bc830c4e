package com.obdato.omniadmin.command;

import com.obdato.omniadmin.util.TpsTracker;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.util.text.StringTextComponent;

/**
 * /lag -- a quick server health readout: TPS, average tick duration, and JVM
 * heap usage. Console senders get the same output since this doesn't need a
 * player.
 */
public final class LagCommand {

    private LagCommand() {}

    /**
     * Requires permission level 2. Returns 1 after printing the readout and 0 when there isn't
     * enough data yet.
     */
    public static LiteralArgumentBuilder<CommandSource> lagCommand() {
        return Commands.func_197057_a("lag")
                .requires(source -> source.func_197034_c(2))
                .executes(ctx -> run(ctx.getSource()));
    }

    private static int run(CommandSource source) {
        // Returns 0 so the command counts as failed instead of printing an estimate from too few
        // samples.
        if (!TpsTracker.hasEnoughData()) {
            source.func_197021_a(new StringTextComponent(
                    "§cNot enough data yet -- the server just started. Try again in a few seconds."));
            return 0;
        }

        double tps = TpsTracker.estimatedTps();
        double mspt = TpsTracker.meanTickMillis();

        // Green when healthy, yellow when taking a hit, red when the server is
        // clearly struggling. Cosmetic only -- the raw numbers are shown too.
        String tpsColor = tps >= 19.5 ? "§a" : tps >= 15.0 ? "§e" : "§c";

        Runtime rt = Runtime.getRuntime();
        // Used heap is committed memory minus free memory, so it can sit far below the max before
        // the JVM grows the heap. Integer division truncates to whole MB.
        long usedMb = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024);
        long maxMb = rt.maxMemory() / (1024 * 1024);

        source.func_197030_a(new StringTextComponent("§6=== Server Health ==="), false);
        source.func_197030_a(new StringTextComponent("§fTPS: " + tpsColor + String.format("%.1f", tps) + " §7/ 20.0"), false);
        source.func_197030_a(new StringTextComponent("§fAverage tick time: " + tpsColor + String.format("%.1f", mspt)
                + "ms §7(target: 50ms)"), false);
        source.func_197030_a(new StringTextComponent("§fMemory: §b" + usedMb + "MB §7/ " + maxMb + "MB"), false);
        return 1;
    }
}
