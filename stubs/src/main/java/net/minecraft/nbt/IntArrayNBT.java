// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an int array tag (how a UUID is stored).
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayNBT implements INBT {
    final int[] value;

    IntArrayNBT(int[] value) {
        this.value = value;
    }

    public byte getId() {
        return 11;
    }

    public boolean equals(Object o) {
        return o instanceof IntArrayNBT && Arrays.equals(((IntArrayNBT) o).value, value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        return Arrays.toString(value).replace("[", "[I;").replace(" ", "");
    }
}
