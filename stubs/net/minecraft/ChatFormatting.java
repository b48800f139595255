// Stand-in for Minecraft's ChatFormatting (not the game's code): the chat colours and the bold format the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN(false), DARK_AQUA(false), GOLD(false), GRAY(false), DARK_GRAY(false), GREEN(false), AQUA(false),
    RED(false), LIGHT_PURPLE(false), YELLOW(false), WHITE(false), BOLD(true);

    private final boolean format;

    ChatFormatting(boolean format) { this.format = format; }

    /** True for a text format (bold), false for a colour. */
    public boolean isFormat() { return format; }
}
