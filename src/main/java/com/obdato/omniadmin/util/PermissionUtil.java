package com.obdato.omniadmin.util;

import com.obdato.omniadmin.data.RankStorage;

import java.util.function.Predicate;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;

/**
 * Central place for deciding if an admin can run a given command.
 *
 * Vanilla server OPs (level >= 2) always pass. Otherwise, if the caller is a
 * player and their ranks give an explicit allow/deny answer for the node
 * (RankManager.check), that answer is conclusive. If no rank has an answer,
 * the check falls back to the caller's vanilla op level ({@code defaultLevel}).
 */
public final class PermissionUtil {

    private PermissionUtil() {}

    /**
     * Checks if the command source is allowed to use the given permission.
     * Vanilla operator level 2+ always bypasses. A rank's matching permission-node
     * grant also allows, even if the player isn't a vanilla op at all.
     *
     * @param permission The specific grant node (e.g. "minecraft.command.gamemode").
     * @param defaultLevel The vanilla op level to fall back on if no rank gives an answer.
     */
    public static boolean has(CommandSource source, String permission, int defaultLevel) {
        // Level 2 and above passes before ranks are consulted, so a rank deny never restricts such
        // a source.
        if (source.func_197034_c(2)) {
            return true;
        }

        Entity entity = source.func_197022_f();
        // Sources that are not players skip ranks and go straight to the op-level fallback.
        if (entity instanceof ServerPlayerEntity) {
            MinecraftServer server = source.func_197028_i();
            RankStorage ranks = RankStorage.get(server);
            Boolean decision = RankManager.check(ranks, entity.func_110124_au(), permission);
            // A rank deny returns false here even if defaultLevel would have allowed the source.
            if (decision != null) {
                return decision;
            }
        }

        // Only defaultLevel values below 2 can pass here, since level 2 already returned. A value
        // of 0 lets any source with no rank answer through.
        return source.func_197034_c(defaultLevel);
    }

    /** Returns a Predicate that can be passed directly to .requires() in a command builder. */
    public static Predicate<CommandSource> requires(String permission, int defaultLevel) {
        // The check runs on every test of the predicate, so rank changes take effect without
        // re-registering commands.
        return source -> has(source, permission, defaultLevel);
    }

    /** Checks whether the player's ranks explicitly grant this node, with no vanilla-op bypass. */
    public static boolean hasRankNode(PlayerEntity player, String node) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return false;
        // No rank answer and an explicit deny both give false.
        return Boolean.TRUE.equals(RankManager.check(RankStorage.get(server), player.func_110124_au(), node));
    }
}
