// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a player's 36 main slots (slot 0 is the main hand).
package net.minecraft.entity.player;

import java.util.List;
import java.util.Objects;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.ListNBT;

public class PlayerInventory implements IInventory {
    /**
     * Only the main slots are kept; Minecraft's inventory also has four armor slots and an offhand
     * slot.
     */
    public final List<ItemStack> field_70462_a = IInventory.slots(36);

    public List<ItemStack> items() {
        return field_70462_a;
    }

    // Fills matching stacks first, then empty slots; the stack keeps what did not fit. True when any of it went in.
    public boolean func_70441_a(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        int before = stack.func_190916_E(), max = stack.func_77973_b().func_77639_j();
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < field_70462_a.size() && !stack.func_190926_b(); i++) {
                ItemStack slot = field_70462_a.get(i);
                // Matching stacks are tried from slot 0 onward; Minecraft first tries the selected
                // hotbar slot and then the offhand.
                if (pass == 0 ? slot.func_190926_b() || slot.func_77973_b() != stack.func_77973_b() || slot.func_190916_E() >= max
                        || !Objects.equals(slot.func_77978_p(), stack.func_77978_p()) : !slot.func_190926_b()) continue;
                if (pass == 1) {
                    slot = stack.func_77946_l();
                    slot.func_190920_e(0);
                    field_70462_a.set(i, slot);
                }
                int moved = Math.min(stack.func_190916_E(), max - slot.func_190916_E());
                slot.func_190920_e(slot.func_190916_E() + moved);
                stack.func_190920_e(stack.func_190916_E() - moved);
            }
        return stack.func_190916_E() < before;
    }

    public ListNBT func_70442_a(ListNBT list) {
        return IInventory.write(field_70462_a, list);
    }

    public void func_70443_b(ListNBT list) {
        func_174888_l();
        for (int i = 0; i < list.size(); i++) {
            int slot = list.func_150305_b(i).func_74762_e("Slot");
            ItemStack stack = ItemStack.func_199557_a(list.func_150305_b(i));
            if (!stack.func_190926_b() && slot >= 0 && slot < field_70462_a.size()) field_70462_a.set(slot, stack);
        }
    }
}
