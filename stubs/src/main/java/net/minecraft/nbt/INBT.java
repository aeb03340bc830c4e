// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a named-binary-tag value.
package net.minecraft.nbt;

import java.io.Serializable;

public interface INBT extends Serializable {
    byte getId();
}
