// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a translated text component (no language file: the key with its args).
package net.minecraft.util.text;

import java.util.IllegalFormatException;

public class TranslationTextComponent extends TextComponent {
    private final String key;
    private final Object[] args;

    public TranslationTextComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String func_150261_e() {
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            plain[i] = args[i] instanceof ITextComponent ? ((ITextComponent) args[i]).getString() : String.valueOf(args[i]);
        try {
            return String.format(key, plain);
        } catch (IllegalFormatException e) {
            return key;
        }
    }
}
