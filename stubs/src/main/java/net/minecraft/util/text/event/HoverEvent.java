// Stand-in for the host (Minecraft 1.16.5 / Forge 36): what hovering over a piece of chat text shows.
package net.minecraft.util.text.event;

import net.minecraft.util.text.ITextComponent;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public Action<?> getAction() {
        return action;
    }

    /**
     * Unlike the game's getParameter, no action is checked, so a mismatch never gives null.
     */
    public Object getValue() {
        return value;
    }

    public static class Action<T> {
        public static final Action<ITextComponent> field_230550_a_ = new Action<>("show_text");
        private final String name;

        private Action(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
