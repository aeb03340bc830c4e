// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a compound tag, a map of name -> tag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundNBT implements INBT {
    /**
     * Insertion order is kept, so toString and the key set follow it, while Minecraft's compound
     * uses a HashMap.
     */
    private final Map<String, INBT> tags = new LinkedHashMap<>();

    public byte getId() {
        return 10;
    }

    public Set<String> func_150296_c() {
        return tags.keySet();
    }

    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    public boolean func_150297_b(String key, int type) {
        INBT tag = tags.get(key);
        return tag != null && (tag.getId() == type || type == 99 && tag instanceof NumberNBT);
    }

    public INBT func_218657_a(String key, INBT tag) {
        return tags.put(key, tag);
    }

    private Number number(String key) {
        return func_150297_b(key, 99) ? ((NumberNBT) tags.get(key)).value : 0;
    }

    public void func_74757_a(String key, boolean value) {
        tags.put(key, new NumberNBT(1, (byte) (value ? 1 : 0)));
    }

    public boolean func_74767_n(String key) {
        return number(key).byteValue() != 0;
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, new NumberNBT(3, value));
    }

    public int func_74762_e(String key) {
        return number(key).intValue();
    }

    public void func_74772_a(String key, long value) {
        tags.put(key, new NumberNBT(4, value));
    }

    public long func_74763_f(String key) {
        return number(key).longValue();
    }

    public void func_74776_a(String key, float value) {
        tags.put(key, new NumberNBT(5, value));
    }

    public float func_74760_g(String key) {
        return number(key).floatValue();
    }

    public void func_74780_a(String key, double value) {
        tags.put(key, new NumberNBT(6, value));
    }

    public double func_74769_h(String key) {
        return number(key).doubleValue();
    }

    public void func_74778_a(String key, String value) {
        tags.put(key, StringNBT.func_229705_a_(value));
    }

    public String func_74779_i(String key) {
        return func_150297_b(key, 8) ? ((StringNBT) tags.get(key)).value : "";
    }

    public void func_186854_a(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        tags.put(key, new IntArrayNBT(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public UUID func_186857_a(String key) {
        int[] a = func_150297_b(key, 11) ? ((IntArrayNBT) tags.get(key)).value : new int[0];
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public CompoundNBT func_74775_l(String key) {
        return func_150297_b(key, 10) ? (CompoundNBT) tags.get(key) : new CompoundNBT();
    }

    public ListNBT func_150295_c(String key, int type) {
        if (func_150297_b(key, 9)) {
            ListNBT list = (ListNBT) tags.get(key);
            if (list.isEmpty() || list.getTagType() == type) return list;
        }
        return new ListNBT();
    }

    public boolean equals(Object o) {
        return o instanceof CompoundNBT && ((CompoundNBT) o).tags.equals(tags);
    }

    public int hashCode() {
        return tags.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, INBT> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : StringNBT.func_229705_a_(e.getKey()).toString());
            sb.append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
