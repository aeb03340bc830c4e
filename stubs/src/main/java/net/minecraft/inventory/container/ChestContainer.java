// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a chest menu showing an inventory.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;

public class ChestContainer extends Container {
    private final IInventory inventory;

    /**
     * Ignores the player inventory and adds no slots, unlike Minecraft.
     */
    public ChestContainer(int windowId, PlayerInventory playerInventory, IInventory inventory) {
        super(windowId);
        this.inventory = inventory;
    }

    public static ChestContainer func_216992_a(int windowId, PlayerInventory playerInventory, IInventory inventory) {
        return new ChestContainer(windowId, playerInventory, inventory);
    }

    public IInventory func_85151_d() {
        return inventory;
    }
}
