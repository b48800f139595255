// Stand-in for Blaze3D's VertexConsumer (not the game's code): a vertex sink; the stand-in draws nothing.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer NO_OP = new VertexConsumer() {};
}
