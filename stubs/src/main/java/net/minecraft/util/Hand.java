// Stand-in for the host (Minecraft 1.16.5 / Forge 36): which hand holds or uses an item.
package net.minecraft.util;

public enum Hand {
    MAIN_HAND
}
