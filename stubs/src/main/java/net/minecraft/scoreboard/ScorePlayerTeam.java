// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a scoreboard team: name, members, prefix and suffix.
package net.minecraft.scoreboard;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class ScorePlayerTeam {
    private final String name;
    /**
     * Minecraft's team also keeps a display name, a color, friendly-fire and visibility options,
     * none of which exist here.
     */
    final Set<String> members = new LinkedHashSet<>();
    private ITextComponent prefix = new StringTextComponent("");
    private ITextComponent suffix = new StringTextComponent("");

    public ScorePlayerTeam(String name) {
        this.name = name;
    }

    public String func_96661_b() {
        return name;
    }

    public Collection<String> func_96670_d() {
        return members;
    }

    public void func_207408_a(ITextComponent prefix) {
        this.prefix = prefix == null ? new StringTextComponent("") : prefix;
    }

    public void func_207409_b(ITextComponent suffix) {
        this.suffix = suffix == null ? new StringTextComponent("") : suffix;
    }

    public ITextComponent func_207406_e() {
        return prefix;
    }

    public ITextComponent func_207407_f() {
        return suffix;
    }
}
