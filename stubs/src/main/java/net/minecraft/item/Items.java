// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the known items, from a table of ids: a block item for every block, then the rest.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;

public class Items {
    // Stand-in extra: every item, in registry order.
    public static final List<Item> ALL = new ArrayList<>();

    static {
        // Only the items in this table exist; Minecraft registers many more, and get throws for an
        // id that is not in it.
        for (Block block : Blocks.ALL) ALL.add(new BlockItem(block));
        for (String material : "wooden stone iron golden diamond netherite".split(" "))
            for (String tool : "sword pickaxe axe shovel hoe".split(" ")) ALL.add(new Item(material + "_" + tool, false));
        for (String material : "leather chainmail iron golden diamond netherite".split(" "))
            for (String piece : "helmet chestplate leggings boots".split(" ")) ALL.add(new Item(material + "_" + piece, false));
        // spider_eye is listed as not food here, though it is edible in Minecraft.
        for (String id : ("stick coal charcoal diamond emerald iron_ingot gold_ingot netherite_ingot netherite_scrap iron_nugget gold_nugget"
                + " redstone lapis_lazuli quartz string feather gunpowder leather paper book bone arrow bow crossbow shield flint"
                + " flint_and_steel bucket water_bucket lava_bucket milk_bucket ender_pearl ender_eye blaze_rod slime_ball egg snowball"
                + " experience_bottle totem_of_undying elytra trident fishing_rod compass clock name_tag saddle lead armor_stand item_frame"
                + " painting minecart oak_boat potion glass_bottle fire_charge firework_rocket wheat wheat_seeds sugar glowstone_dust"
                + " enchanted_book spider_eye").split(" ")) ALL.add(new Item(id, false));
        for (String id : ("apple bread beef cooked_beef porkchop cooked_porkchop chicken cooked_chicken mutton cooked_mutton cod cooked_cod"
                + " salmon cooked_salmon carrot potato baked_potato golden_apple enchanted_golden_apple golden_carrot cookie melon_slice"
                + " sweet_berries pumpkin_pie rotten_flesh mushroom_stew").split(" ")) ALL.add(new Item(id, true));
    }

    public static final Item field_190931_a = get("air");
    public static final Item field_151018_J = get("stone_hoe");
    public static final Item field_151047_v = get("diamond_shovel");
    public static final Item field_151133_ar = get("bucket");
    public static final Item field_151131_as = get("water_bucket");
    public static final Item field_151129_at = get("lava_bucket");
    public static final Item field_151033_d = get("flint_and_steel");
    public static final Item field_151079_bi = get("ender_pearl");
    public static final Item field_151025_P = get("bread");
    public static final Item field_151083_be = get("cooked_beef");
    public static final Item field_151034_e = get("apple");
    public static final Item field_151045_i = get("diamond");
    public static final Item field_151048_u = get("diamond_sword");
    public static final Item field_151042_j = get("iron_ingot");

    private static Item get(String id) {
        for (Item item : ALL) if (item.getRegistryName().func_110623_a().equals(id)) return item;
        throw new IllegalArgumentException(id);
    }
}
