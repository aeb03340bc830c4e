/*
 * Builds the warp literals on top of the server's WarpStorage, and every warp name is lowercased
 * before it is stored, removed or looked up. Setting records the caller's current position and
 * deleting removes by name. Warping with no name lists the warps, while warping with a name checks
 * login, existence and cooldown before handing the teleport to TeleportManager under the "warp"
 * key. Handlers return 1 (or the warp count when listing) on success and 0 on failure.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.SavedLocation;
import com.obdato.omniadmin.data.WarpStorage;
import com.obdato.omniadmin.util.AuthUtil;
import com.obdato.omniadmin.util.PermissionUtil;
import com.obdato.omniadmin.util.TeleportManager;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Set;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ISuggestionProvider;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;

/**
 * {@code /warp}, {@code /setwarp} and {@code /delwarp} -- public, named warps
 * kept in {@link WarpStorage}. Warps obey the warp warmup and cooldown settings
 * from the config.
 */
public final class WarpCommands {

    private WarpCommands() {}

    /** Tab-completion for /warp and /delwarp -- suggests the names of all existing warps. */
    private static final SuggestionProvider<CommandSource> WARP_SUGGESTIONS = (ctx, builder) ->
        ISuggestionProvider.func_197005_b(WarpStorage.get(ctx.getSource().func_197028_i()).getWarps().keySet(), builder);

    /**
     * An existing warp of the same name is overwritten; existed is read first only to pick "moved"
     * or "created" for the reply.
     */
    public static LiteralArgumentBuilder<CommandSource> setWarpCommand() {
        return Commands.func_197057_a("setwarp")
            .requires(PermissionUtil.requires("omniadmin.setwarp", 2))
            .then(Commands.func_197056_a("name", StringArgumentType.word())
                .executes(ctx -> {
                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                    // Lowercasing here makes "Spawn" and "spawn" the same warp, which matches the
                    // lowercase lookups in delwarp and goToWarp.
                    String name = StringArgumentType.getString(ctx, "name").toLowerCase();
                    WarpStorage warps = WarpStorage.get(ctx.getSource().func_197028_i());
                    boolean existed = warps.getWarp(name) != null;
                    warps.setWarp(name, SavedLocation.fromPlayer(player));
                    send(player, "\u00a76Warp '" + name + "' has been " + (existed ? "moved to your position." : "created."));
                    return 1;
                }));
    }

    public static LiteralArgumentBuilder<CommandSource> delWarpCommand() {
        return Commands.func_197057_a("delwarp")
            .requires(PermissionUtil.requires("omniadmin.delwarp", 2))
            .then(Commands.func_197056_a("name", StringArgumentType.word())
                .suggests(WARP_SUGGESTIONS)
                .executes(ctx -> {
                    String name = StringArgumentType.getString(ctx, "name").toLowerCase();
                    WarpStorage warps = WarpStorage.get(ctx.getSource().func_197028_i());
                    // removeWarp's boolean says whether the warp was there. No player is fetched
                    // in this handler, and replies go through the command source, so it does not
                    // require the caller to be a player.
                    if (warps.removeWarp(name)) {
                        ctx.getSource().func_197030_a(new StringTextComponent("\u00a76Warp '" + name + "' has been deleted."), false);
                        return 1;
                    }
                    ctx.getSource().func_197021_a(new StringTextComponent("\u00a7cWarp '" + name + "' not found."));
                    return 0;
                }));
    }

    /**
     * The bare literal lists warps, and the name argument teleports. The argument is lowercased
     * later in goToWarp, not here.
     */
    public static LiteralArgumentBuilder<CommandSource> warpCommand() {
        return Commands.func_197057_a("warp")
            .requires(PermissionUtil.requires("omniadmin.warp", 0))
            .executes(ctx -> listWarps(ctx.getSource()))
            .then(Commands.func_197056_a("name", StringArgumentType.word())
                .suggests(WARP_SUGGESTIONS)
                .executes(ctx -> goToWarp(ctx.getSource(), StringArgumentType.getString(ctx, "name"))));
    }

    /**
     * Returns the number of warps as the command result, e.g. three warps give 3, and 0 when there
     * are none.
     */
    private static int listWarps(CommandSource source) {
        Set<String> names = WarpStorage.get(source.func_197028_i()).getWarps().keySet();
        if (names.isEmpty()) {
            source.func_197021_a(new StringTextComponent("\u00a7cThere are no warps yet."));
            return 0;
        }
        source.func_197030_a(new StringTextComponent("\u00a76Warps: \u00a7e" + String.join(", ", names)), false);
        return names.size();
    }

    /**
     * Checks run in order: login, warp exists, cooldown; only after the last one does it schedule
     * a teleport.
     */
    private static int goToWarp(CommandSource source, String rawName) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        if (!AuthUtil.isLoggedIn(player)) {
            send(player, "\u00a7cYou must log in first.");
            return 0;
        }
        String name = rawName.toLowerCase();
        WarpStorage warps = WarpStorage.get(source.func_197028_i());
        SavedLocation warp = warps.getWarp(name);
        if (warp == null) {
            // On a miss the reply lists the available names, so a typo can be corrected, or says
            // there are no warps at all.
            Set<String> names = warps.getWarps().keySet();
            send(player, names.isEmpty()
                ? "\u00a7cThere are no warps yet."
                : "\u00a7cWarp '" + name + "' not found. Available warps: " + String.join(", ", names));
            return 0;
        }

        int cooldown = OmniAdminConfig.WARP_COOLDOWN_SECONDS.get();
        // The same cooldown value checked here is passed to start below, both under the "warp"
        // key.
        int remaining = TeleportManager.cooldownRemaining(player, "warp", cooldown);
        if (remaining > 0) {
            send(player, "\u00a7cYou must wait " + remaining + " more second(s) before using /omniadmin warp again.");
            return 0;
        }
        int warmup = OmniAdminConfig.WARP_WARMUP_SECONDS.get();
        // The callback uses the SavedLocation fetched above. If teleport returns false, the player
        // gets an error instead of the success message.
        TeleportManager.start(player, "warp", warmup, cooldown, () -> {
            if (!warp.teleport(player)) {
                send(player, "\u00A7cThe dimension of that warp no longer exists.");
                return;
            }
            send(player, "\u00a76Teleported to warp '" + name + "'.");
        });
        return 1;
    }

    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
