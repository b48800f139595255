package dev.milavia.wardensofthewilds.client;

import dev.milavia.wardensofthewilds.client.model.ProductionWildWardenModel;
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
        // The layers have to be registered here so WildWardenRenderer's bakeLayer can resolve them.
        for (WildTheme theme : WildTheme.values()) {
            event.registerLayerDefinition(ProductionWildWardenModel.layer(theme), () -> ProductionWildWardenModel.createLayer(theme));
        }
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each theme has its own entity type. All of them share one renderer class, which picks
        // model, texture and scale from the theme.
        for (WildTheme theme : WildTheme.values()) {
            event.registerEntityRenderer(ModEntities.typeFor(theme).get(), context -> new WildWardenRenderer(context, theme));
        }
    }
}
