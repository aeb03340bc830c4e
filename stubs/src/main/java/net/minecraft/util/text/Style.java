// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an immutable text style (colour, bold, italic, click and hover).
package net.minecraft.util.text;

import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

public class Style {
    public static final Style field_240709_b_ = new Style(null, null, null, null, null);
    final TextFormatting color;
    final Boolean bold;
    final Boolean italic;
    final ClickEvent clickEvent;
    final HoverEvent hoverEvent;

    private Style(TextFormatting color, Boolean bold, Boolean italic, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style func_240712_a_(TextFormatting color) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style func_240713_a_(Boolean bold) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style func_240722_b_(Boolean italic) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style func_240715_a_(ClickEvent clickEvent) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style func_240716_a_(HoverEvent hoverEvent) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    Style mergeStyle(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }
}
