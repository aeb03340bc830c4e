// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the command manager with the vanilla commands the jobs need (op, deop, team, list, save-all).
package net.minecraft.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.command.arguments.GameProfileArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.ServerScoreboard;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.StringTextComponent;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogManager.getLogger();
    private final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // This stub registers only op, deop, team add, team join, list and save-all, where vanilla
        // registers every command.
        dispatcher.register(func_197057_a("op").requires(s -> s.func_197034_c(3))
                .then(func_197056_a("targets", GameProfileArgument.func_197108_a()).executes(ctx -> op(ctx, true))));
        dispatcher.register(func_197057_a("deop").requires(s -> s.func_197034_c(3))
                .then(func_197056_a("targets", GameProfileArgument.func_197108_a()).executes(ctx -> op(ctx, false))));
        // Unlike vanilla, team has only add and join here: add takes no display name, and join
        // requires a members argument of game profiles instead of defaulting to the sender.
        dispatcher.register(func_197057_a("team").requires(s -> s.func_197034_c(2))
                .then(func_197057_a("add").then(func_197056_a("team", StringArgumentType.word()).executes(Commands::addTeam)))
                .then(func_197057_a("join").then(func_197056_a("team", StringArgumentType.word())
                        .then(func_197056_a("members", GameProfileArgument.func_197108_a()).executes(Commands::joinTeam)))));
        dispatcher.register(func_197057_a("list").executes(Commands::list));
        // Unlike vanilla, save-all takes no flush argument, and it sends only the final "Saved the
        // game" message.
        dispatcher.register(func_197057_a("save-all").requires(s -> s.func_197034_c(4)).executes(ctx -> {
            ctx.getSource().func_197028_i().saveAll();
            ctx.getSource().func_197030_a(new StringTextComponent("Saved the game"), true);
            return 1;
        }));
    }

    public static LiteralArgumentBuilder<CommandSource> func_197057_a(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSource, T> func_197056_a(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSource> func_197054_a() {
        return dispatcher;
    }

    public int func_197059_a(CommandSource source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.func_197021_a(new StringTextComponent(e.getMessage()));
        } catch (Exception e) {
            LOGGER.error("Command exception: {}", line, e);
            source.func_197021_a(new StringTextComponent("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }

    // Sends the command tree to the player's client; the stand-in has no client.
    public void func_197051_a(ServerPlayerEntity player) {
    }

    private static int op(CommandContext<CommandSource> ctx, boolean op) throws CommandSyntaxException {
        PlayerList players = ctx.getSource().func_197028_i().func_184103_al();
        int changed = 0;
        for (GameProfile profile : GameProfileArgument.func_197109_a(ctx, "targets")) {
            if (players.func_152596_g(profile) == op) continue;
            if (op) players.addOp(profile);
            else players.removeOp(profile);
            changed++;
            ctx.getSource().func_197030_a(new StringTextComponent("Made " + profile.getName() + (op ? " a server operator" : " no longer a server operator")), true);
        }
        if (changed == 0) throw new CommandSyntaxException(op ? "Nothing changed. The player already is an operator" : "Nothing changed. The player is not an operator");
        return changed;
    }

    private static int addTeam(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        String name = StringArgumentType.getString(ctx, "team");
        ServerScoreboard scoreboard = ctx.getSource().func_197028_i().func_200251_aP();
        if (scoreboard.func_96508_e(name) != null) throw new CommandSyntaxException("A team already exists by that name");
        scoreboard.func_96527_f(name);
        ctx.getSource().func_197030_a(new StringTextComponent("Created team [" + name + "]"), true);
        return 1;
    }

    private static int joinTeam(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
        String name = StringArgumentType.getString(ctx, "team");
        ServerScoreboard scoreboard = ctx.getSource().func_197028_i().func_200251_aP();
        ScorePlayerTeam team = scoreboard.func_96508_e(name);
        if (team == null) throw new CommandSyntaxException("Unknown team '" + name + "'");
        Collection<GameProfile> members = GameProfileArgument.func_197109_a(ctx, "members");
        for (GameProfile profile : members) scoreboard.func_197901_a(profile.getName(), team);
        String who = members.size() == 1 ? members.iterator().next().getName() : members.size() + " members";
        ctx.getSource().func_197030_a(new StringTextComponent("Added " + who + " to team [" + name + "]"), true);
        return members.size();
    }

    // Names as the players' display names show them: team prefix + name + team suffix.
    private static int list(CommandContext<CommandSource> ctx) {
        MinecraftServer server = ctx.getSource().func_197028_i();
        List<String> names = new ArrayList<>();
        for (ServerPlayerEntity p : server.func_184103_al().func_181057_v()) {
            String name = p.func_195047_I_();
            ScorePlayerTeam team = server.func_200251_aP().func_96509_i(name);
            names.add(team == null ? name : team.func_207406_e().getString() + name + team.func_207407_f().getString());
        }
        // The maximum is fixed at 20 in this stub, while vanilla reports the server's configured
        // player limit.
        ctx.getSource().func_197030_a(new StringTextComponent("There are " + names.size() + " of a max of 20 players online: " + String.join(", ", names)), false);
        return names.size();
    }
}
