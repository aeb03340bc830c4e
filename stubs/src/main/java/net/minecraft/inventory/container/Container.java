// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an open container menu, known by its window id.
package net.minecraft.inventory.container;

public abstract class Container {
    public final int field_75152_c;

    protected Container(int windowId) {
        field_75152_c = windowId;
    }
}
