// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the server's scoreboard (its teams and who is in which).
package net.minecraft.scoreboard;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only teams are kept, with no objectives or scores, and no change is sent to players or saved,
 * unlike Minecraft's server scoreboard.
 */
public class ServerScoreboard {
    private final Map<String, ScorePlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, ScorePlayerTeam> teamOf = new HashMap<>();

    public ScorePlayerTeam func_96508_e(String name) {
        return teams.get(name);
    }

    public ScorePlayerTeam func_96527_f(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        ScorePlayerTeam team = new ScorePlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public void func_96511_d(ScorePlayerTeam team) {
        teams.remove(team.func_96661_b());
        for (String member : team.members) teamOf.remove(member);
    }

    public Collection<ScorePlayerTeam> func_96525_g() {
        return teams.values();
    }

    public Collection<String> func_96531_f() {
        return teams.keySet();
    }

    public ScorePlayerTeam func_96509_i(String player) {
        return teamOf.get(player);
    }

    // Leaves the old team first, as a player is in one team at most.
    public boolean func_197901_a(String player, ScorePlayerTeam team) {
        ScorePlayerTeam old = teamOf.put(player, team);
        if (old != null) old.members.remove(player);
        team.members.add(player);
        return true;
    }

    public void func_96512_b(String player, ScorePlayerTeam team) {
        if (teamOf.get(player) != team) throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.func_96661_b() + "'.");
        teamOf.remove(player);
        team.members.remove(player);
    }
}
