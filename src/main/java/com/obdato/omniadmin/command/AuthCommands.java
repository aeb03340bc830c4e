/*
 * Provides login and register nodes, each taking one password argument. On success, both run the
 * same three steps: add the player to SessionState.authenticatedPlayers, drop their entry in
 * SessionState.loginTimers, and call AuthHandler.removeAuthEffects. Hashes live in the server's
 * AuthStorage. register writes a hash with PasswordUtil.hash, and login checks against it with
 * PasswordUtil.matches. Each command demands the opposite registration state, so login can only
 * succeed after a register.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.AuthStorage;
import com.obdato.omniadmin.data.SessionState;
import com.obdato.omniadmin.event.AuthHandler;
import com.obdato.omniadmin.util.PasswordUtil;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;

/**
 * Implementations for the {@code login} and {@code register} commands.
 *
 * On success each command marks the player as authenticated, clears their login
 * timer and removes the auth effects.
 */
public final class AuthCommands {

    private AuthCommands() {
    }

    public static LiteralArgumentBuilder<CommandSource> loginCommand() {
        return Commands.func_197057_a("login")
            .then(Commands.func_197056_a("password", StringArgumentType.string())
                .executes(ctx -> {
                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                    AuthStorage storage = AuthStorage.get(ctx.getSource().func_197028_i());

                    // The registration check comes first, so getPasswordHash is only reached for
                    // players who have a stored account.
                    if (!storage.isRegistered(player.func_110124_au())) {
                        player.func_145747_a(new StringTextComponent(
                            "§cYou don't have an account yet. Use /omniadmin register <password> first."), player.func_110124_au());
                        return 0;
                    }

                    String givenPassword = StringArgumentType.getString(ctx, "password");
                    String storedHash = storage.getPasswordHash(player.func_110124_au());
                    // Only a match runs the success steps. On a mismatch, SessionState is
                    // untouched, so the player stays unauthenticated and any login timer entry
                    // remains.
                    if (PasswordUtil.matches(givenPassword, storedHash)) {
                        SessionState.authenticatedPlayers.add(player.func_110124_au());
                        SessionState.loginTimers.remove(player.func_110124_au());
                        AuthHandler.removeAuthEffects(player);
                        player.func_145747_a(new StringTextComponent("§6Login successful."), player.func_110124_au());
                        return 1;
                    }

                    // Returning 0 marks the attempt as failed without raising a command error.
                    player.func_145747_a(new StringTextComponent("§cWrong password."), player.func_110124_au());
                    return 0;
                }));
    }

    public static LiteralArgumentBuilder<CommandSource> registerCommand() {
        return Commands.func_197057_a("register")
            .then(Commands.func_197056_a("password", StringArgumentType.string())
                .executes(ctx -> {
                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                    AuthStorage storage = AuthStorage.get(ctx.getSource().func_197028_i());

                    // Refusing a second registration means this command never overwrites an
                    // existing hash.
                    if (storage.isRegistered(player.func_110124_au())) {
                        player.func_145747_a(new StringTextComponent(
                            "§cYou already have an account. Use /omniadmin login <password>."), player.func_110124_au());
                        return 0;
                    }

                    String password = StringArgumentType.getString(ctx, "password");
                    // Only the output of PasswordUtil.hash is written to storage; the plain
                    // password is not stored here.
                    storage.setPasswordHash(player.func_110124_au(), PasswordUtil.hash(password));

                    // A new registration logs the player in at once with the same steps login
                    // uses, so no separate login is needed afterwards.
                    SessionState.authenticatedPlayers.add(player.func_110124_au());
                    SessionState.loginTimers.remove(player.func_110124_au());
                    AuthHandler.removeAuthEffects(player);
                    player.func_145747_a(new StringTextComponent("§6Account created and logged in."), player.func_110124_au());
                    return 1;
                }));
    }
}
