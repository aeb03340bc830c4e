// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a string tag.
package net.minecraft.nbt;

public class StringNBT implements INBT {
    final String value;

    private StringNBT(String value) {
        this.value = value;
    }

    public static StringNBT func_229705_a_(String value) {
        return new StringNBT(value);
    }

    public byte getId() {
        return 8;
    }

    public boolean equals(Object o) {
        return o instanceof StringNBT && ((StringNBT) o).value.equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        // Always double-quoted; Minecraft may single-quote text holding double quotes.
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
