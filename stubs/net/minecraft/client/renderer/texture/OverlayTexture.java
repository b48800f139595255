// Stand-in for Minecraft's OverlayTexture (not the game's code): the packed "no hurt/white flash" overlay coordinate.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {}
}
