// Stand-in for Minecraft's TooltipDisplay (not the game's code): which tooltip parts are hidden; the stand-in hides none.
package net.minecraft.world.item.component;

public final class TooltipDisplay {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();

    private TooltipDisplay() {}
}
