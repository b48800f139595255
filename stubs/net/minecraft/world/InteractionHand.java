// Stand-in for Minecraft's InteractionHand (not the game's code): which hand uses an item.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
