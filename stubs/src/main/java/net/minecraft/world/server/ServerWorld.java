// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a server-side world, with the saved data and entity lookup by UUID.
package net.minecraft.world.server;

import java.util.UUID;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;
import net.minecraft.world.storage.DimensionSavedDataManager;

public class ServerWorld extends World {
    public ServerWorld(RegistryKey<World> dimension, MinecraftServer server) {
        super(dimension, server);
    }

    // Every world shares the server's one manager (<world>/data).
    public DimensionSavedDataManager func_217481_x() {
        return server.savedData;
    }

    public Entity func_217461_a(UUID id) {
        for (Entity e : func_241136_z_()) if (id.equals(e.func_110124_au())) return e;
        return null;
    }
}
