// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an explosion: the blocks it destroys (the caller fills them).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.math.BlockPos;

public class Explosion {
    private final List<BlockPos> affectedBlockPositions = new ArrayList<>();

    public Explosion(World world, double x, double y, double z, float size) {
    }

    public List<BlockPos> func_180343_e() {
        return affectedBlockPositions;
    }
}
