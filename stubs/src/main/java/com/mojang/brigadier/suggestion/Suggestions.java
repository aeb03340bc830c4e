// Stand-in for the host (Minecraft 1.16.5 / Forge 36): brigadier's list of tab completions.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = list;
    }
}
