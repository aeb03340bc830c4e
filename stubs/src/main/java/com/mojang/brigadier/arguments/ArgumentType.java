// Stand-in for the host (Minecraft 1.16.5 / Forge 36): brigadier's argument type (parses one argument of a command line).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
