// Stand-in for the host (Minecraft 1.16.5 / Forge 36): loads and saves the WorldSavedData of <world>/data (gzip + Java serialization of the NBT).
package net.minecraft.world.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import net.minecraft.nbt.CompoundNBT;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DimensionSavedDataManager {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Map<String, WorldSavedData> cache = new HashMap<>();
    private final Path folder;

    public DimensionSavedDataManager(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215752_a(Supplier<T> supplier, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            data = load(supplier, name);
            cache.put(name, data);
        }
        return data;
    }

    // As the host does, a file that cannot be read is logged and the data starts empty.
    private <T extends WorldSavedData> T load(Supplier<T> supplier, String name) {
        Path file = folder.resolve(name + ".dat");
        if (Files.exists(file)) {
            try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
                T data = supplier.get();
                data.func_76184_a((CompoundNBT) in.readObject());
                return data;
            } catch (Exception e) {
                LOGGER.error("Error loading saved data: {}", name, e);
            }
        }
        return supplier.get();
    }

    // Stand-in extra: writes every changed data to <world>/data/<name>.dat.
    public void save() {
        for (WorldSavedData data : cache.values()) {
            if (!data.dirty) continue;
            try {
                Files.createDirectories(folder);
                try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(Files.newOutputStream(folder.resolve(data.getName() + ".dat"))))) {
                    // Written and later read bare, while the game nests the compound under a data
                    // tag with a DataVersion and upgrades old data on load.
                    out.writeObject(data.func_189551_b(new CompoundNBT()));
                }
                data.dirty = false;
            } catch (IOException e) {
                LOGGER.error("Could not save data {}", data.getName(), e);
            }
        }
    }
}
