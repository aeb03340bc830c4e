// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the loaded mods, filled by Main from META-INF/mods.toml.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /**
     * Absent from Forge; a repeated id replaces the earlier entry.
     */
    public static void setMod(String modId, String version) {
        INSTANCE.mods.put(modId, new ModContainer(new ModInfo(version)));
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }
}
