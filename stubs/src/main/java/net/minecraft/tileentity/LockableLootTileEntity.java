// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a 27-slot container block's contents (chest, barrel).
package net.minecraft.tileentity;

import java.util.List;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;

public abstract class LockableLootTileEntity extends TileEntity implements IInventory {
    private final List<ItemStack> items = IInventory.slots(27);

    public List<ItemStack> items() {
        return items;
    }

    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        nbt.func_218657_a("Items", IInventory.write(items, new ListNBT()));
        return nbt;
    }
}
