// Stand-in for Minecraft's Style (not the game's code): colour, bold and click event of a chat component (immutable).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false, null);

    private final ChatFormatting color;
    private final boolean bold;
    private final ClickEvent clickEvent;

    private Style(ChatFormatting color, boolean bold, ClickEvent clickEvent) {
        this.color = color;
        this.bold = bold;
        this.clickEvent = clickEvent;
    }

    public ChatFormatting getColor() { return color; }

    public boolean isBold() { return bold; }

    public ClickEvent getClickEvent() { return clickEvent; }

    public Style withColor(ChatFormatting color) { return new Style(color, bold, clickEvent); }

    public Style withBold(boolean bold) { return new Style(color, bold, clickEvent); }

    public Style withClickEvent(ClickEvent event) { return new Style(color, bold, event); }

    public Style applyFormat(ChatFormatting format) { return format.isFormat() ? withBold(true) : withColor(format); }
}
