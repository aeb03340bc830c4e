package com.obdato.omniadmin.util;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.SessionState;

import net.minecraft.entity.player.PlayerEntity;

/**
 * Central check for whether a player is "logged in" per the auth system:
 * Always true if requireAuth is false (auth disabled entirely). Otherwise
 * true only if authenticatedPlayers contains the player's UUID.
 */
public final class AuthUtil {

    private AuthUtil() {}

    /** True if authentication isn't required at all, or this player has an active session. */
    public static boolean isLoggedIn(PlayerEntity player) {
        // With auth turned off, every player counts as logged in without any session.
        if (!OmniAdminConfig.REQUIRE_AUTH.get()) return true;
        // With auth on, only membership of the UUID matters.
        return SessionState.authenticatedPlayers.contains(player.func_110124_au());
    }
}
