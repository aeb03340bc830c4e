// Stand-in for the host (Minecraft 1.16.5 / Forge 36): something registered under an id.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistryEntry<V> {
    ResourceLocation getRegistryName();
}
