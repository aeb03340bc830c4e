// Stand-in for the host (Minecraft 1.16.5 / Forge 36): named data kept in <world>/data/<name>.dat.
package net.minecraft.world.storage;

import net.minecraft.nbt.CompoundNBT;

public abstract class WorldSavedData {
    private final String name;
    boolean dirty;

    public WorldSavedData(String name) {
        this.name = name;
    }

    public abstract void func_76184_a(CompoundNBT nbt);

    public abstract CompoundNBT func_189551_b(CompoundNBT compound);

    /**
     * Only sets the flag; nothing here writes files.
     */
    public void func_76185_a() {
        dirty = true;
    }

    public String getName() {
        return name;
    }
}
