// Stand-in for the host (Minecraft 1.16.5 / Forge 36): marks hostile mobs.
package net.minecraft.entity.monster;

public interface IMob {
}
