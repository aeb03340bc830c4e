// Stand-in for the host (Minecraft 1.16.5 / Forge 36): what a player may do: fly.
package net.minecraft.entity.player;

public class PlayerAbilities {
    public boolean field_75100_b;
    public boolean field_75101_c;
}
