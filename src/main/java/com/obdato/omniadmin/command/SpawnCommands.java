/*
 * Provides setspawn, which saves the caller's current location in SpawnStorage, and spawn, which
 * returns a logged-in caller to that saved location through TeleportManager. spawn checks in order
 * that the caller is logged in, that a spawn exists, and that the "spawn" cooldown has run out.
 * Only then does it start a warmup whose callback does the teleport. The cooldown and warmup
 * lengths are read from OmniAdminConfig on each use, so config edits apply on the next call.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.SavedLocation;
import com.obdato.omniadmin.data.SpawnStorage;
import com.obdato.omniadmin.util.AuthUtil;
import com.obdato.omniadmin.util.PermissionUtil;
import com.obdato.omniadmin.util.TeleportManager;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;

public final class SpawnCommands {

    private SpawnCommands() {}

    public static LiteralArgumentBuilder<CommandSource> setSpawnCommand() {
        return Commands.func_197057_a("setspawn")
                .requires(PermissionUtil.requires("omniadmin.setspawn", 2))
                .executes(ctx -> {
                    ServerPlayerEntity player = ctx.getSource().func_197035_h();

                    // The location is captured when the command runs, via SavedLocation.fromPlayer
                    // on the calling player.
                    SpawnStorage.get(ctx.getSource().func_197028_i())
                            .setSpawn(SavedLocation.fromPlayer(player));

                    send(player, "\u00a76Server spawn has been set to your current position.");
                    return 1;
                });
    }

    public static LiteralArgumentBuilder<CommandSource> spawnCommand() {
        return Commands.func_197057_a("spawn")
                .requires(PermissionUtil.requires("omniadmin.spawn", 0))
                .executes(ctx -> {
                    ServerPlayerEntity player = ctx.getSource().func_197035_h();

                    if (!AuthUtil.isLoggedIn(player)) {
                        send(player, "\u00a7cYou must log in first.");
                        return 0;
                    }

                    SavedLocation spawn = SpawnStorage.get(ctx.getSource().func_197028_i()).getSpawn();

                    if (spawn == null) {
                        send(player, "\u00a7cThe server spawn has not been set yet.");
                        return 0;
                    }

                    // The cooldown is read once and used both for the check and for start, so one
                    // run never mixes two different config values.
                    int cooldown = OmniAdminConfig.SPAWN_COOLDOWN_SECONDS.get();
                    // The same "spawn" key is given to cooldownRemaining and to start.
                    int cooldownLeft = TeleportManager.cooldownRemaining(player, "spawn", cooldown);

                    if (cooldownLeft > 0) {
                        send(player, "\u00a7cYou must wait " + cooldownLeft + " more second(s) before using /omniadmin spawn again.");
                        return 0;
                    }

                    int warmup = OmniAdminConfig.SPAWN_WARMUP_SECONDS.get();

                    // Returning 1 below means only that the warmup was started. The teleport and
                    // its messages happen later inside this callback, which captures player and
                    // spawn from this run.
                    TeleportManager.start(player, "spawn", warmup, cooldown, () -> {
                        // teleport returning false stops the callback before the success message
                        // is sent.
                        if (!spawn.teleport(player)) {
                            send(player, "\u00a7cThe dimension of the spawn no longer exists.");
                            return;
                        }

                        send(player, "\u00a76Teleported to spawn.");
                    });

                    return 1;
                });
    }

    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
