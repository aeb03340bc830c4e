// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the default world border (centre 0 0, edges at +-29999984).
package net.minecraft.world.border;

public class WorldBorder {
    /**
     * Fixed; the game's border resizes.
     */
    private static final double EDGE = 29999984;

    public double func_177726_b() {
        return -EDGE;
    }

    public double func_177736_c() {
        return -EDGE;
    }

    public double func_177728_d() {
        return EDGE;
    }

    public double func_177733_e() {
        return EDGE;
    }
}
