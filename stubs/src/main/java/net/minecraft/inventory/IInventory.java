// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a fixed row of item slots (chest, ender chest, player inventory).
package net.minecraft.inventory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;

public interface IInventory {
    // Stand-in extra: the slots, a fixed-size list.
    List<ItemStack> items();

    default int func_70302_i_() {
        return items().size();
    }

    default ItemStack func_70301_a(int index) {
        return items().get(index);
    }

    default void func_70299_a(int index, ItemStack stack) {
        items().set(index, stack);
    }

    default boolean func_191420_l() {
        for (ItemStack stack : items()) if (!stack.func_190926_b()) return false;
        return true;
    }

    default void func_174888_l() {
        Collections.fill(items(), ItemStack.field_190927_a);
    }

    default void func_70296_d() {
    }

    static List<ItemStack> slots(int size) {
        ItemStack[] slots = new ItemStack[size];
        Arrays.fill(slots, ItemStack.field_190927_a);
        return Arrays.asList(slots);
    }

    // The non-empty slots as compounds with their "Slot" number, as Minecraft saves them.
    static ListNBT write(List<ItemStack> items, ListNBT list) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).func_190926_b()) continue;
            CompoundNBT entry = new CompoundNBT();
            entry.func_74768_a("Slot", i);
            list.add(items.get(i).func_77955_b(entry));
        }
        return list;
    }

    // Stand-in extra: one line per non-empty slot, for the console's show.
    static String describe(String title, IInventory inventory) {
        StringBuilder sb = new StringBuilder(title + (inventory.func_191420_l() ? ": empty" : ":"));
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack stack = inventory.func_70301_a(i);
            if (!stack.func_190926_b()) sb.append("\n  slot ").append(i).append(": ").append(stack).append(stack.func_77942_o() ? " " + stack.func_77978_p() : "");
        }
        return sb.toString();
    }
}
