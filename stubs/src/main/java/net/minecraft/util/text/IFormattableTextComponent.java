// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a text component that can be appended to and styled.
package net.minecraft.util.text;

public interface IFormattableTextComponent extends ITextComponent {
    IFormattableTextComponent func_230529_a_(ITextComponent sibling);

    IFormattableTextComponent func_230530_a_(Style style);

    default IFormattableTextComponent func_240699_a_(TextFormatting formatting) {
        return func_230530_a_(func_150256_b().func_240712_a_(formatting));
    }

    default IFormattableTextComponent func_240703_c_(Style style) {
        return func_230530_a_(style.mergeStyle(func_150256_b()));
    }
}
