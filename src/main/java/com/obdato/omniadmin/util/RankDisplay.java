package com.obdato.omniadmin.util;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.RankStorage;

import java.util.ArrayList;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.ServerScoreboard;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;

/**
 * Synchronises rank-derived nametags with scoreboard teams. Rank prefix/suffix
 * teams use names of the form
 * {@code oa_<weight(4 digits, inverted 9999-w so higher weight sorts first)>_<hash>}.
 *
 * <p>Never assigns a team to a player who is already in a team we didn't create,
 * and only deletes our own teams once they have no members.</p>
 */
public final class RankDisplay {

    /**
     * Only this prefix marks a team as ours; a team with any other name belongs to someone else
     * and is never changed here.
     */
    private static final String TEAM_PREFIX = "oa_";

    private RankDisplay() {}

    public static void refreshAll(MinecraftServer server) {
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            refresh(player);
        }
    }

    public static void refresh(ServerPlayerEntity player) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) {
            return;
        }
        ServerScoreboard scoreboard = server.func_200251_aP();
        String playerName = player.func_195047_I_();

        ScorePlayerTeam current = scoreboard.func_96509_i(playerName);
        // A player who is in no team counts as not in ours, so the code below may place them in
        // one.
        boolean inOurTeam = current != null && current.func_96661_b().startsWith(TEAM_PREFIX);

        if (!OmniAdminConfig.RANK_TAB_NAMETAG_ENABLED.get()) {
            // Tag feature off: release anything we put the player in and drop our teams.
            if (inOurTeam) {
                scoreboard.func_96512_b(playerName, current);
            }
            cleanup(scoreboard);
            return;
        }

        // Leave any team assigned by something else; that team owns the tag.
        if (current != null && !inOurTeam) {
            return;
        }

        RankManager.Display display =
                RankManager.getDisplay(RankStorage.get(server), player.func_110124_au());
        // With no prefix and no suffix, the player goes back to having no team, rather than
        // joining a team with an empty tag.
        if (display.isEmpty()) {
            if (inOurTeam) {
                scoreboard.func_96512_b(playerName, current);
            }
            cleanup(scoreboard);
            return;
        }

        // Inverted weight so alphabetical team order == display (weight desc) order.
        int inverseWeight = 9999 - Math.max(0, Math.min(9999, display.weight));
        // The hash of the spaced texts lets players with identical tags share one team.
        // toHexString prints negative hashes unsigned, in at most 8 characters, so the name is at
        // most 16 characters.
        int hash = (display.prefixText() + "|" + display.suffixText()).hashCode();
        // Clamping keeps this field at four digits: weight 50 gives 9949, weight -3 gives 9999,
        // weight 12000 gives 0000.
        String teamName = TEAM_PREFIX + String.format("%04d", inverseWeight) + "_"
                + Integer.toHexString(hash);

        ScorePlayerTeam team = scoreboard.func_96508_e(teamName);
        // The text is set only when the team is created, because the team name already encodes
        // that text.
        if (team == null) {
            team = scoreboard.func_96527_f(teamName);
            team.func_207408_a(new StringTextComponent(display.prefixText()));
            team.func_207409_b(new StringTextComponent(display.suffixText()));
        }
        if (current != team) {
            scoreboard.func_197901_a(playerName, team);
        }
        // Runs after the move so that the team the player just left is deleted if it is now empty.
        cleanup(scoreboard);
    }

    /** Deletes our teams that have no members left. */
    private static void cleanup(ServerScoreboard scoreboard) {
        // Copy first, because removing teams while iterating the live collection would fail.
        for (ScorePlayerTeam team : new ArrayList<>(scoreboard.func_96525_g())) {
            if (team.func_96661_b().startsWith(TEAM_PREFIX) && team.func_96670_d().isEmpty()) {
                scoreboard.func_96511_d(team);
            }
        }
    }
}
