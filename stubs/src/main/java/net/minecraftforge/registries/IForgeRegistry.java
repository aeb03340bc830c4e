// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a registry, id -> thing.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V extends IForgeRegistryEntry<V>> {
    V getValue(ResourceLocation key);
}
