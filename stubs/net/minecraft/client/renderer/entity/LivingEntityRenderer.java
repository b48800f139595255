// Stand-in for Minecraft's LivingEntityRenderer (not the game's code): animates and scales the model, then runs each layer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    @Override
    public M getModel() {
        return model;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public abstract Identifier getTextureLocation(S state);

    protected void scale(S state, PoseStack poseStack) {
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.walkAnimationPos = entity.walkAnimationPos;
        state.walkAnimationSpeed = entity.walkAnimationSpeed;
        state.yRot = entity.getYRot();
        state.xRot = entity.getXRot();
    }

    /**
     * Skips the game's pose push, flip and body rotation, and always passes no overlay, where the
     * game tints hurt entities red.
     */
    @Override
    public void render(S state, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        model.setupAnim(state);
        scale(state, poseStack);
        model.renderToBuffer(poseStack, buffers.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(state))), packedLight,
                OverlayTexture.NO_OVERLAY, -1);
        for (RenderLayer<S, M> layer : layers) {
            layer.render(poseStack, buffers, packedLight, state, state.yRot, state.xRot);
        }
    }
}
