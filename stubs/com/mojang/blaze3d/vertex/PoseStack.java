// Stand-in for Blaze3D's PoseStack (not the game's code): keeps the accumulated scale of the current pose.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private float scaleX = 1.0F, scaleY = 1.0F, scaleZ = 1.0F;

    public void scale(float x, float y, float z) {
        scaleX *= x;
        scaleY *= y;
        scaleZ *= z;
    }

    // {x, y, z}: the product of every scale applied so far.
    public float[] currentScale() {
        return new float[] {scaleX, scaleY, scaleZ};
    }
}
