package dev.milavia.wardensofthewilds.client;

import dev.milavia.wardensofthewilds.client.model.WildWardenModel;
import dev.milavia.wardensofthewilds.client.renderer.WildWardenRenderer;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.registry.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only subscriber on the mod bus that registers the warden model layer and renderers.
 */
@Mod.EventBusSubscriber(modid = "wardensofthewilds", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The layer has to be registered here so WildWardenRenderer's bakeLayer can resolve it.
        event.registerLayerDefinition(WildWardenModel.LAYER, WildWardenModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each theme has its own entity type. All of them share one renderer class, which picks
        // texture and scale from the theme.
        for (WildTheme theme : WildTheme.values()) {
            event.registerEntityRenderer(ModEntities.typeFor(theme).get(), WildWardenRenderer::new);
        }
    }
}
