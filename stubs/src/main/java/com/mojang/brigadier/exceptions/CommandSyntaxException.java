// Stand-in for the host (Minecraft 1.16.5 / Forge 36): brigadier's error for a command that does not parse or run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
