// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a potion effect kind, known by its id.
package net.minecraft.potion;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Effect extends ForgeRegistryEntry<Effect> {
    public Effect(String id) {
        setRegistryName(id);
    }
}
