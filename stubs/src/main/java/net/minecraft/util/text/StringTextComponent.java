// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a literal text component.
package net.minecraft.util.text;

public class StringTextComponent extends TextComponent {
    private final String text;

    public StringTextComponent(String text) {
        this.text = text;
    }

    public String func_150261_e() {
        return text;
    }
}
