// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the known blocks, from a table of ids.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.List;

public class Blocks {
    // Stand-in extra: every block, in registry order.
    public static final List<Block> ALL = new ArrayList<>();

    static {
        // This stub knows only the ids listed here, far fewer than vanilla's blocks, and get
        // throws IllegalArgumentException for any other id instead of the game's registry lookup.
        for (String id : ("air stone granite diorite andesite grass_block dirt coarse_dirt podzol cobblestone oak_planks spruce_planks"
                + " birch_planks jungle_planks acacia_planks dark_oak_planks bedrock water lava sand red_sand gravel gold_ore iron_ore"
                + " coal_ore diamond_ore emerald_ore redstone_ore lapis_ore oak_log spruce_log birch_log jungle_log acacia_log dark_oak_log"
                + " oak_leaves glass sponge sandstone white_wool gold_block iron_block diamond_block emerald_block netherite_block coal_block"
                + " redstone_block lapis_block bricks tnt bookshelf mossy_cobblestone obsidian torch fire soul_fire spawner chest"
                + " trapped_chest ender_chest barrel furnace crafting_table hopper dispenser dropper anvil enchanting_table beacon ladder"
                + " rail lever stone_button oak_door iron_door oak_fence oak_stairs stone_slab glowstone netherrack soul_sand end_stone ice"
                + " snow_block clay pumpkin melon cactus stone_bricks smooth_stone terracotta white_concrete jukebox note_block"
                + " redstone_torch piston sticky_piston observer cobweb farmland hay_block slime_block magma_block white_bed shulker_box")
                .split(" ")) ALL.add(new Block(id));
    }

    public static final Block field_150350_a = get("air");
    public static final Block field_150348_b = get("stone");
    public static final Block field_196658_i = get("grass_block");
    public static final Block field_150346_d = get("dirt");
    public static final Block field_150347_e = get("cobblestone");
    public static final Block field_196662_n = get("oak_planks");
    public static final Block field_150357_h = get("bedrock");
    public static final Block field_150355_j = get("water");
    public static final Block field_150353_l = get("lava");
    public static final Block field_150354_m = get("sand");
    public static final Block field_150351_n = get("gravel");
    public static final Block field_196617_K = get("oak_log");
    public static final Block field_150359_w = get("glass");
    public static final Block field_150335_W = get("tnt");
    public static final Block field_150480_ab = get("fire");
    public static final Block field_150486_ae = get("chest");
    public static final Block field_150460_al = get("furnace");
    public static final Block field_222422_lK = get("barrel");

    private static Block get(String id) {
        for (Block block : ALL) if (block.getRegistryName().func_110623_a().equals(id)) return block;
        throw new IllegalArgumentException(id);
    }
}
