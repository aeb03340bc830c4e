// Stand-in for the host (Minecraft 1.16.5 / Forge 36): listener priorities, called in this order.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOWEST }
