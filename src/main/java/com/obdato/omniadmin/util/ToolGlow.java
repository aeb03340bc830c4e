package com.obdato.omniadmin.util;

import net.minecraft.enchantment.Enchantments;
import net.minecraft.item.ItemStack;

/** Gives tools an "enchanted" glint. */
public final class ToolGlow {

    private ToolGlow() {}

    /**
     * Makes the stack glint like an enchanted item by adding Unbreaking I,
     * while hiding the tooltip's enchantment list.
     */
    public static void apply(ItemStack stack) {
        // Unbreaking is a real enchantment, so the stack also gains its durability effect, not
        // just the glint.
        stack.func_77966_a(Enchantments.field_185307_s, 1); // Unbreaking I, provides the glint
        stack.func_196082_o().func_74768_a("HideFlags", 1); // hide the enchantment tooltip line
    }
}
