// Stand-in for Minecraft's TooltipFlag (not the game's code): whether the advanced tooltip (F3+H) is shown.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
