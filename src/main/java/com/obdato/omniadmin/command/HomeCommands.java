/*
 * Builds the sethome, home and delhome command trees and runs them against per-player home records
 * in HomeStorage, keyed by the player's UUID and a lowercased home name. Each action first
 * requires the player to be logged in through AuthUtil, then normalises the name, then reads or
 * writes the storage. Setting a new home is capped by a per-rank max-homes value that falls back
 * to the global config. Going home passes through TeleportManager's cooldown check and warmup
 * before the saved location is applied, and every reply goes to the player through the shared send
 * helper.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.HomeStorage;
import com.obdato.omniadmin.data.RankStorage;
import com.obdato.omniadmin.data.SavedLocation;
import com.obdato.omniadmin.util.AuthUtil;
import com.obdato.omniadmin.util.PermissionUtil;
import com.obdato.omniadmin.util.RankManager;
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

public final class HomeCommands {

    private HomeCommands() {
    }

    /**
     * Tab-completes the names of homes the executing player already has, read fresh from storage
     * on each request, so new or deleted homes show up at once.
     */
    private static final SuggestionProvider<CommandSource> HOME_SUGGESTIONS = (ctx, builder) -> {
        ServerPlayerEntity player = ctx.getSource().func_197035_h();
        Set<String> names = HomeStorage.get(ctx.getSource().func_197028_i())
                .getHomeNames(player.func_110124_au());
        return ISuggestionProvider.func_197005_b(names, builder);
    };

    /**
     * With no argument the home is stored under DEFAULT_HOME; a given name must be a single word,
     * because StringArgumentType.word() stops at the first space.
     */
    public static LiteralArgumentBuilder<CommandSource> setHomeCommand() {
        return Commands.func_197057_a("sethome")
                .requires(PermissionUtil.requires("omniadmin.sethome", 0))
                .executes(ctx -> setHome(ctx.getSource(), DEFAULT_HOME))
                .then(Commands.func_197056_a("name", StringArgumentType.word())
                        .executes(ctx -> setHome(ctx.getSource(), StringArgumentType.getString(ctx, "name"))));
    }

    public static LiteralArgumentBuilder<CommandSource> homeCommand() {
        return Commands.func_197057_a("home")
                .requires(PermissionUtil.requires("omniadmin.home", 0))
                .executes(ctx -> goHome(ctx.getSource(), DEFAULT_HOME))
                .then(Commands.func_197056_a("name", StringArgumentType.word())
                        .suggests(HOME_SUGGESTIONS)
                        .executes(ctx -> goHome(ctx.getSource(), StringArgumentType.getString(ctx, "name"))));
    }

    public static LiteralArgumentBuilder<CommandSource> delHomeCommand() {
        return Commands.func_197057_a("delhome")
                .requires(PermissionUtil.requires("omniadmin.delhome", 0))
                .executes(ctx -> delHome(ctx.getSource(), DEFAULT_HOME))
                .then(Commands.func_197056_a("name", StringArgumentType.word())
                        .suggests(HOME_SUGGESTIONS)
                        .executes(ctx -> delHome(ctx.getSource(), StringArgumentType.getString(ctx, "name"))));
    }

    private static int setHome(CommandSource source, String rawName) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        if (!AuthUtil.isLoggedIn(player)) {
            send(player, "§cYou must log in first.");
            return 0;
        }
        // Names are lowercased before every lookup, so "Base" and "base" address the same home
        // across set, go and delete.
        String name = rawName.toLowerCase();
        HomeStorage storage = HomeStorage.get(source.func_197028_i());
        // Overwriting an existing home is always allowed, so the limit check below only applies to
        // new names.
        boolean alreadyExists = storage.getHome(player.func_110124_au(), name) != null;
        
        // rank meta value, falling back to the global config
        int max = RankManager.getMetaInt(RankStorage.get(source.func_197028_i()), player.func_110124_au(), "max-homes", OmniAdminConfig.MAX_HOMES.get());
        
        // Example: with max 3 and three homes saved, /sethome base succeeds if base already exists
        // and is reported as updated, but a fourth new name is refused; a max of 0 blocks every
        // new home.
        if (!alreadyExists && storage.countHomes(player.func_110124_au()) >= max) {
            send(player, "§cYou have reached the maximum number of homes (" + max
                    + "). Use /omniadmin delhome <name> to remove one first.");
            return 0;
        }

        storage.setHome(player.func_110124_au(), name, SavedLocation.fromPlayer(player));
        send(player, "§6Home '" + name + "' has been " + (alreadyExists ? "updated." : "set."));
        return 1;
    }

    private static int goHome(CommandSource source, String rawName) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        if (!AuthUtil.isLoggedIn(player)) {
            send(player, "§cYou must log in first.");
            return 0;
        }

        String name = rawName.toLowerCase();
        HomeStorage storage = HomeStorage.get(source.func_197028_i());
        SavedLocation home = storage.getHome(player.func_110124_au(), name);

        // A missing name is answered with a list of the player's homes so a typo can be corrected;
        // a player with no homes is pointed at sethome instead.
        if (home == null) {
            Set<String> names = storage.getHomeNames(player.func_110124_au());
            if (names.isEmpty()) {
                send(player, "§cYou have no homes. Use /omniadmin sethome [name] to set one.");
            } else {
                send(player, "§cHome '" + name + "' not found. Your homes: " + String.join(", ", names));
            }
            return 0;
        }

        // The cooldown is checked before any warmup begins, so a player still cooling down never
        // starts a new one; the same cooldown value is also handed to start.
        int cooldown = OmniAdminConfig.HOME_COOLDOWN_SECONDS.get();
        int remaining = TeleportManager.cooldownRemaining(player, "home", cooldown);
        if (remaining > 0) {
            send(player, "§cYou must wait " + remaining + " more second(s) before using /omniadmin home again.");
            return 0;
        }

        int warmup = OmniAdminConfig.HOME_WARMUP_SECONDS.get();
        // TeleportManager decides when this callback runs, so home and name are captured now, and
        // the 1 returned below means the teleport was started, not that it finished.
        TeleportManager.start(player, "home", warmup, cooldown, () -> {
            // A false result from teleport is reported to the player as the home's dimension no
            // longer existing, and no success message is sent.
            if (!home.teleport(player)) {
                send(player, "§cThe dimension of that home no longer exists.");
                return;
            }

            send(player, "§6Teleported to home '" + name + "'.");
        });

        return 1;
    }

    private static int delHome(CommandSource source, String rawName) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        if (!AuthUtil.isLoggedIn(player)) {
            send(player, "§cYou must log in first.");
            return 0;
        }
        String name = rawName.toLowerCase();
        HomeStorage storage = HomeStorage.get(source.func_197028_i());
        // removeHome's boolean says whether a home of that name existed; deleting an unknown name
        // changes nothing and returns 0.
        if (storage.removeHome(player.func_110124_au(), name)) {
            send(player, "§6Home '" + name + "' has been deleted.");
            return 1;
        } else {
            send(player, "§cHome '" + name + "' not found.");
            return 0;
        }
    }

    /**
     * Name used when a command is run without an argument; as a compile-time constant it can be
     * used by the builders above even though it is declared after them.
     */
    private static final String DEFAULT_HOME = "home";

    /**
     * Sends a chat message to the player, passing their UUID as the sender id.
     */
    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
