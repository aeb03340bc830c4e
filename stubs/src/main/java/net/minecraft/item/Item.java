// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a kind of item: its id, whether it is food, its stack limit.
package net.minecraft.item;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Item extends ForgeRegistryEntry<Item> implements IItemProvider {
    private final boolean food;
    private final int maxStackSize;

    public Item(String id, boolean food) {
        setRegistryName(id);
        this.food = food;
        maxStackSize = id.matches(".*_(sword|pickaxe|axe|shovel|hoe|helmet|chestplate|leggings|boots|bucket|boat|stew|bed)"
                + "|bow|crossbow|shield|flint_and_steel|elytra|trident|fishing_rod|saddle|minecart|potion|enchanted_book|totem_of_undying|shulker_box")
                ? 1 : id.matches("bucket|ender_pearl|egg|snowball") ? 16 : 64;
    }

    public Item func_199767_j() {
        return this;
    }

    public boolean func_219971_r() {
        return food;
    }

    public int func_77639_j() {
        return maxStackSize;
    }
}
