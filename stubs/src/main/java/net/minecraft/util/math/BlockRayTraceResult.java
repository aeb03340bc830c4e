// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a hit on a block.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3d;

public class BlockRayTraceResult {
    private final BlockPos pos;

    public BlockRayTraceResult(Vector3d hitVec, BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos func_216350_a() {
        return pos;
    }
}
