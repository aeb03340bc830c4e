// Stand-in for the host (Minecraft 1.16.5 / Forge 36): base of text components (siblings and style).
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class TextComponent implements IFormattableTextComponent {
    private final List<ITextComponent> siblings = new ArrayList<>();
    private Style style = Style.field_240709_b_;

    public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    public IFormattableTextComponent func_230530_a_(Style style) {
        this.style = style;
        return this;
    }

    public Style func_150256_b() {
        return style;
    }

    public List<ITextComponent> getSiblings() {
        return siblings;
    }
}
