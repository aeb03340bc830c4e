// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an explosion: its centre and the blocks it destroys (the caller fills them).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

public class Explosion {
    private final double x;
    private final double y;
    private final double z;
    private final List<BlockPos> affectedBlockPositions = new ArrayList<>();

    public Explosion(World world, double x, double y, double z, float size) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public List<BlockPos> func_180343_e() {
        return affectedBlockPositions;
    }

    public void func_180342_d() {
        affectedBlockPositions.clear();
    }

    public Vector3d getPosition() {
        return new Vector3d(x, y, z);
    }
}
