package com.obdato.omniadmin.util;

import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextFormatting;

/**
 * Builds and identifies OmniAdmin's player-facing claim wand.
 *
 * Same left/right-click corner selection as the admin {@link ClaimTool}, but
 * a different base item and its own NBT tag. This item itself never creates
 * or modifies anything.
 */
public final class PlayerClaimTool {

    /**
     * Its own key, so the admin and player wands are never taken for each other.
     */
    private static final String TAG = "omniadmin_player_claim_tool";

    private PlayerClaimTool() {
    }

    /** Returns a fresh copy of the player claim-wand. */
    public static ItemStack create() {
        ItemStack stack = new ItemStack(Items.field_151047_v);
        CompoundNBT nbt = stack.func_196082_o();

        nbt.func_74757_a(TAG, true);
        // Vanilla's Unbreakable key, so the wand never loses durability.
        nbt.func_74757_a("Unbreakable", true);

        stack.func_200302_a(new StringTextComponent("§bClaim Tool"));

        ListNBT lore = new ListNBT();
        lore.add(loreLine("Left-click a block: corner 1"));
        lore.add(loreLine("Right-click a block: corner 2"));
        lore.add(loreLine("Then run /omniadmin claim <region-name>"));

        stack.func_190925_c("display").func_218657_a("Lore", lore);
        ToolGlow.apply(stack);

        return stack;
    }

    /**
     * Only this class's TAG decides, so an admin ClaimTool stack never matches.
     */
    public static boolean isTool(ItemStack stack) {
        return !stack.func_190926_b()
                && stack.func_77942_o()
                && stack.func_77978_p().func_74767_n(TAG);
    }

    private static StringNBT loreLine(String text) {
        ITextComponent component = new StringTextComponent(text)
                .func_230530_a_(Style.field_240709_b_
                        .func_240722_b_(false)
                        .func_240712_a_(TextFormatting.GRAY)
                );
        // Lore entries are JSON text strings, so the component is serialized before it is wrapped
        // in a string tag.
        return StringNBT.func_229705_a_(ITextComponent.Serializer.func_150696_a(component));
    }
}
