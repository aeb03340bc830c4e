// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the block, item and entity type registries.
package net.minecraftforge.registries;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.EntityType;
import net.minecraft.item.Item;
import net.minecraft.item.Items;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Blocks.ALL);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Items.ALL);
    public static final IForgeRegistry<EntityType<?>> ENTITIES = new ForgeRegistry<>(EntityType.ALL);
}
