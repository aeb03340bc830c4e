// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a list tag whose elements share one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListNBT extends AbstractList<INBT> implements INBT {
    private final List<INBT> list = new ArrayList<>();
    private byte type;

    public byte getId() {
        return 9;
    }

    public byte getTagType() {
        return type;
    }

    public INBT get(int i) {
        return list.get(i);
    }

    public int size() {
        return list.size();
    }

    public INBT set(int i, INBT tag) {
        // Any tag type is accepted and becomes the list type; Minecraft throws on a tag unlike the
        // list's type.
        type = tag.getId();
        return list.set(i, tag);
    }

    public void add(int i, INBT tag) {
        type = tag.getId();
        list.add(i, tag);
    }

    public INBT remove(int i) {
        return list.remove(i);
    }

    public CompoundNBT func_150305_b(int i) {
        INBT tag = list.get(i);
        return tag instanceof CompoundNBT ? (CompoundNBT) tag : new CompoundNBT();
    }

    public String func_150307_f(int i) {
        INBT tag = list.get(i);
        return tag instanceof StringNBT ? ((StringNBT) tag).value : tag.toString();
    }
}
