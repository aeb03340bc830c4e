// Stand-in for the host (Minecraft 1.16.5 / Forge 36): what clicking a piece of chat text does.
package net.minecraft.util.text.event;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    /**
     * Holds only two of the game's click actions.
     */
    public enum Action {
        RUN_COMMAND, SUGGEST_COMMAND
    }
}
