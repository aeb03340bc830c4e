// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a player argument: a name, or the selector @a, @p, @s or @r.
package net.minecraft.command.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;

public class EntityArgument implements ArgumentType<String> {
    private static final Random RANDOM = new Random();

    public static EntityArgument func_197094_d() {
        return new EntityArgument();
    }

    public String parse(StringReader reader) throws CommandSyntaxException {
        String token = reader.readUnquotedString();
        if (token.startsWith("@") && !token.matches("@[apsr]")) throw new CommandSyntaxException("Unknown selector type '" + token + "'");
        return token;
    }

    /**
     * No op level is checked for selectors here, unlike Minecraft, where a source below level 2
     * that uses one gets an error.
     */
    public static Collection<ServerPlayerEntity> func_197090_e(CommandContext<CommandSource> ctx, String name) throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        String token = ctx.getArgument(name, String.class);
        List<ServerPlayerEntity> found = new ArrayList<>(source.func_197028_i().func_184103_al().func_181057_v());
        if (token.equals("@s")) {
            found.retainAll(Collections.singleton(source.func_197022_f()));
        } else if (token.equals("@p")) {
            found.sort(Comparator.comparingDouble(p -> p.func_213303_ch().func_72436_e(source.func_197036_d())));
            found = found.subList(0, Math.min(1, found.size()));
        } else if (token.equals("@r")) {
            found = found.isEmpty() ? found : Collections.singletonList(found.get(RANDOM.nextInt(found.size())));
        } else if (!token.equals("@a")) {
            // Only a name is matched here, while Minecraft's EntityArgument also takes a player's
            // UUID.
            found.removeIf(p -> !p.func_146103_bH().getName().equalsIgnoreCase(token));
        }
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
