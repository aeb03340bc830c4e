// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the base class of every event.
package net.minecraftforge.eventbus.api;

public class Event {
    /**
     * Forge also has ALLOW, which this stub lacks.
     */
    public enum Result { DENY, DEFAULT }

    private boolean canceled;

    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: "
                    + getClass().getCanonicalName());
        }
        canceled = cancel;
    }
}
