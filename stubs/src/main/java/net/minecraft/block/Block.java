// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a kind of block, with one state; chests and barrels carry a tile entity.
package net.minecraft.block;

import net.minecraft.item.IItemProvider;
import net.minecraft.item.Item;
import net.minecraft.tileentity.BarrelTileEntity;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Block extends ForgeRegistryEntry<Block> implements IItemProvider {
    private final BlockState defaultState = new BlockState(this);

    public Block(String id) {
        setRegistryName(id);
    }

    public BlockState func_176223_P() {
        return defaultState;
    }

    // The block's item has the block's id.
    public Item func_199767_j() {
        return ForgeRegistries.ITEMS.getValue(getRegistryName());
    }

    public boolean hasTileEntity(BlockState state) {
        return getRegistryName().func_110623_a().matches("chest|trapped_chest|barrel");
    }

    public TileEntity createTileEntity(BlockState state, World world) {
        if (!hasTileEntity(state)) return null;
        return getRegistryName().func_110623_a().equals("barrel") ? new BarrelTileEntity() : new ChestTileEntity();
    }
}
