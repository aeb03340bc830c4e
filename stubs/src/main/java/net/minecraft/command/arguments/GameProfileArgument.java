// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a player-profile argument: an online or known player's name, or a selector.
package net.minecraft.command.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;

public class GameProfileArgument implements ArgumentType<String> {
    public static GameProfileArgument func_197108_a() {
        return new GameProfileArgument();
    }

    public String parse(StringReader reader) throws CommandSyntaxException {
        return EntityArgument.func_197094_d().parse(reader);
    }

    public static Collection<GameProfile> func_197109_a(CommandContext<CommandSource> ctx, String name) throws CommandSyntaxException {
        String token = ctx.getArgument(name, String.class);
        // A selector needs no op level here, unlike Minecraft, where a source below level 2 gets
        // an error for it.
        if (token.startsWith("@")) {
            List<GameProfile> profiles = new ArrayList<>();
            for (ServerPlayerEntity p : EntityArgument.func_197090_e(ctx, name)) profiles.add(p.func_146103_bH());
            return profiles;
        }
        MinecraftServer server = ctx.getSource().func_197028_i();
        ServerPlayerEntity online = server.func_184103_al().func_152612_a(token);
        GameProfile profile = online != null ? online.func_146103_bH() : server.func_152358_ax().func_152655_a(token);
        if (profile == null) throw new CommandSyntaxException("Unknown player");
        return Collections.singleton(profile);
    }
}
