// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a barrel's contents.
package net.minecraft.tileentity;

public class BarrelTileEntity extends LockableLootTileEntity {
}
