// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the logical side an event runs on.
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
