// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a numeric tag (byte 1, int 3, long 4, float 5, double 6).
package net.minecraft.nbt;

public class NumberNBT implements INBT {
    private static final String SUFFIX = " bs Lfd";
    private final byte id;
    final Number value;

    NumberNBT(int id, Number value) {
        this.id = (byte) id;
        this.value = value;
    }

    public byte getId() {
        return id;
    }

    public boolean equals(Object o) {
        return o instanceof NumberNBT && ((NumberNBT) o).id == id && ((NumberNBT) o).value.equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return (value + "" + SUFFIX.charAt(id)).trim();
    }
}
