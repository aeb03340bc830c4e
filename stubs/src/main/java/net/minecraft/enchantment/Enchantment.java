// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an enchantment, known by its id.
package net.minecraft.enchantment;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Enchantment extends ForgeRegistryEntry<Enchantment> {
    public Enchantment(String id) {
        setRegistryName(id);
    }
}
