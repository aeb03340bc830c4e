// Stand-in for the host (Minecraft 1.16.5 / Forge 36): anything that stands for an item (an item, a block).
package net.minecraft.item;

public interface IItemProvider {
    Item func_199767_j();
}
