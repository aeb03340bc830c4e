// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a player's 27-slot ender chest.
package net.minecraft.inventory;

import java.util.List;
import net.minecraft.item.ItemStack;

public class EnderChestInventory implements IInventory {
    private final List<ItemStack> items = IInventory.slots(27);

    public List<ItemStack> items() {
        return items;
    }
}
