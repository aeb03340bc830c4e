// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the event bus interface.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);

    boolean post(Event event);
}
