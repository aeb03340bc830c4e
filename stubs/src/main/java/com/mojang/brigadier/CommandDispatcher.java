// Stand-in for the host (Minecraft 1.16.5 / Forge 36): brigadier's command tree with its parser and runner.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds a top-level command, merged into one already registered under the same name; returns the node in the tree. */
    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses the line word by word down the tree (nodes the source may not use are skipped) and runs the command reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Failure failure = new Failure();
        CommandContext<S> context = parse(root, new StringReader(input), source, new HashMap<String, Object>(), failure);
        if (context != null) return context.getCommand().run(context);
        if (failure.error != null && failure.errorAt >= failure.stopAt) throw failure.error;
        if (failure.stopAt >= input.length()) throw new CommandSyntaxException("Incomplete command: " + input);
        int end = input.indexOf(' ', failure.stopAt);
        throw new CommandSyntaxException("Unknown command: " + input.substring(0, end < 0 ? input.length() : end));
    }

    /** Literal children are tried before argument children; a branch that cannot take the rest of the line is left for the next. */
    private CommandContext<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args, Failure failure) {
        int start = reader.getCursor();
        if (!reader.canRead()) {
            if (node.getCommand() != null) return new CommandContext<>(source, args, node.getCommand());
            failure.stopAt = Math.max(failure.stopAt, start);
            return null;
        }
        for (int pass = 0; pass < 2; pass++) {
            for (CommandNode<S> child : node.getChildren()) {
                if ((child instanceof LiteralCommandNode) != (pass == 0) || !child.canUse(source)) continue;
                reader.setCursor(start);
                Map<String, Object> next = args;
                try {
                    if (child instanceof ArgumentCommandNode) {
                        next = new HashMap<>(args);
                        next.put(child.getName(), ((ArgumentCommandNode<S, ?>) child).getType().parse(reader));
                        if (reader.canRead() && reader.peek() != ' ') {
                            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data: " + reader.getRemaining());
                        }
                    } else if (!reader.readUnquotedString().equals(child.getName())) {
                        continue;
                    }
                } catch (CommandSyntaxException e) {
                    if (start > failure.errorAt) {
                        failure.errorAt = start;
                        failure.error = e;
                    }
                    continue;
                }
                reader.skipWhitespace();
                CommandContext<S> found = parse(child, reader, source, next, failure);
                if (found != null) return found;
            }
        }
        failure.stopAt = Math.max(failure.stopAt, start);
        return null;
    }

    private static final class Failure {
        int stopAt = -1;
        int errorAt = -1;
        CommandSyntaxException error;
    }
}
