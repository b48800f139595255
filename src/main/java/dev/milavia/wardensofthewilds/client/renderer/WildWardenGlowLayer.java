/*
 * Adds a glow pass over the warden by drawing the parent model a second time with a per-theme
 * emissive texture. The texture path is fixed when the layer is built, so each theme needs its own
 * layer instance.
 */
package dev.milavia.wardensofthewilds.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.milavia.wardensofthewilds.client.model.ProductionWildWardenModel;
import dev.milavia.wardensofthewilds.entity.WildTheme;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

final class WildWardenGlowLayer extends RenderLayer<WildWardenRenderState, ProductionWildWardenModel> {
    private final Identifier texture;

    WildWardenGlowLayer(RenderLayerParent<WildWardenRenderState, ProductionWildWardenModel> parent, WildTheme theme) {
        super(parent);
        // The texture is read from textures/entity/warden/<theme id>_emissive.png in the
        // wardensofthewilds namespace.
        this.texture = Identifier.fromNamespaceAndPath("wardensofthewilds",
                "textures/entity/warden/" + theme.id() + "_emissive.png");
    }

    @Override public void render(PoseStack poseStack, MultiBufferSource buffers, int light, WildWardenRenderState state,
                                 float yRot, float xRot) {
        // The eyes render type draws this texture as glow, and the packed light 15728880 is full
        // block and sky light, so the incoming light value is ignored; NO_OVERLAY leaves out the
        // hurt tint, and the white color keeps the texture's own colors.
        getParentModel().renderToBuffer(poseStack, buffers.getBuffer(RenderType.eyes(texture)), 15728880,
                OverlayTexture.NO_OVERLAY, 0xDBFFFFFF);
    }
}
