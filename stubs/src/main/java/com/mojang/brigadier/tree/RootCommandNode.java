// Stand-in for the host (Minecraft 1.16.5 / Forge 36): brigadier's root of the command tree.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, s -> true);
    }
}
