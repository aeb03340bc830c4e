// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the enchantments the code uses.
package net.minecraft.enchantment;

public class Enchantments {
    public static final Enchantment field_185307_s = new Enchantment("unbreaking");
}
