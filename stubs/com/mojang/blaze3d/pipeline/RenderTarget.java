// Stand-in for Blaze3D's RenderTarget (not the game's code): the framebuffer size a screenshot is taken at.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public final int width;
    public final int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
