// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the item of a block, with the block's id.
package net.minecraft.item;

import net.minecraft.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block) {
        super(block.getRegistryName().func_110623_a(), false);
        this.block = block;
    }

    public Block func_179223_d() {
        return block;
    }
}
