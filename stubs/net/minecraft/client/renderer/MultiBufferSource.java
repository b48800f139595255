// Stand-in for Minecraft's MultiBufferSource (not the game's code): hands out a vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    // The stand-in draws nothing, so one buffer that drops everything serves every render type.
    MultiBufferSource NO_OP = type -> VertexConsumer.NO_OP;

    VertexConsumer getBuffer(RenderType renderType);
}
