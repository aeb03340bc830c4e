// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a chest's contents.
package net.minecraft.tileentity;

public class ChestTileEntity extends LockableLootTileEntity {
}
