// Stand-in for Minecraft's EntityRenderer (not the game's code): copies an entity into a render state and renders it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        state.ageInTicks = entity.tickCount + partialTick;
    }

    // A fresh state filled from the entity; the render pass only hands in entities of this renderer's type.
    @SuppressWarnings("unchecked")
    public final S renderStateOf(Entity entity, float partialTick) {
        S state = createRenderState();
        extractRenderState((T) entity, state, partialTick);
        return state;
    }

    public void render(S state, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }
}
