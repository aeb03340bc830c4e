// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the outcome of an interaction.
package net.minecraft.util;

public enum ActionResultType {
    SUCCESS
}
