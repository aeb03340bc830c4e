// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a mod's mods.toml entry (its version).
package net.minecraftforge.fml.loading.moddiscovery;

public class ModInfo {
    private final String version;

    public ModInfo(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
