/*
 * Draws every themed warden with one renderer class. Each instance bakes its theme's model layer
 * and adds a theme glow layer. Texture and scale are looked up each frame from the theme that
 * extractRenderState copies into the render state. The shadow radius is fixed at 0.9.
 */
package dev.milavia.wardensofthewilds.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.milavia.wardensofthewilds.client.model.ProductionWildWardenModel;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class WildWardenRenderer extends MobRenderer<WildWardenEntity, WildWardenRenderState, ProductionWildWardenModel> {
    /**
     * Filled once in the static block below with one texture per theme, at
     * textures/entity/warden/<theme id>.png, so getTextureLocation is a plain map lookup.
     */
    private static final Map<WildTheme, Identifier> TEXTURES = new EnumMap<>(WildTheme.class);

    static {
        for (WildTheme theme : WildTheme.values()) {
            TEXTURES.put(theme, Identifier.fromNamespaceAndPath("wardensofthewilds", "textures/entity/warden/" + theme.id() + ".png"));
        }
    }

    public WildWardenRenderer(EntityRendererProvider.Context context, WildTheme theme) {
        super(context, new ProductionWildWardenModel(context.bakeLayer(ProductionWildWardenModel.layer(theme)), theme), 0.9F);
        addLayer(new WildWardenGlowLayer(this, theme));
    }

    @Override
    protected void scale(WildWardenRenderState state, PoseStack poseStack) {
        // Uniform scale on all three axes: a renderScale of 1.5 draws the model one and a half
        // times its size in each dimension.
        float scale = state.theme.renderScale();
        poseStack.scale(scale, scale, scale);
    }

    @Override
    public WildWardenRenderState createRenderState() {
        return new WildWardenRenderState();
    }

    @Override
    public void extractRenderState(WildWardenEntity entity, WildWardenRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.theme = entity.getTheme();
    }

    @Override
    public Identifier getTextureLocation(WildWardenRenderState state) {
        return TEXTURES.get(state.theme);
    }
}
