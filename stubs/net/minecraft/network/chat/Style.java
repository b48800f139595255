// Stand-in for Minecraft's Style (not the game's code): colour and click event of a chat component (immutable).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null);

    private final ChatFormatting color;
    private final ClickEvent clickEvent;

    private Style(ChatFormatting color, ClickEvent clickEvent) {
        this.color = color;
        this.clickEvent = clickEvent;
    }

    public ChatFormatting getColor() { return color; }

    public ClickEvent getClickEvent() { return clickEvent; }

    public Style withColor(ChatFormatting color) { return new Style(color, clickEvent); }

    public Style withClickEvent(ClickEvent event) { return new Style(color, event); }

    // Nothing reads formats such as bold, so only colours are kept.
    public Style applyFormat(ChatFormatting format) { return format.isFormat() ? this : withColor(format); }
}
