// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the extra data of a block at a position.
package net.minecraft.tileentity;

public abstract class TileEntity {
}
