// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a registry over a fixed list of entries, in their order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public ForgeRegistry(Collection<? extends V> values) {
        for (V v : values) entries.put(v.getRegistryName(), v);
    }

    public V getValue(ResourceLocation key) {
        return entries.get(key);
    }
}
