package dev.milavia.wardensofthewilds.event;

import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;
import dev.milavia.wardensofthewilds.registry.ModEntities;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Attribute registration for every warden type — without this, every living warden type throws
 * {@code Attributes not registered for entity} at first spawn.
 */
@Mod.EventBusSubscriber(modid = "wardensofthewilds", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntityEvents {
    /**
     * One attribute set is built per theme. Every theme's entity type must resolve through get()
     * by the time this event fires.
     */
    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        for (WildTheme theme : WildTheme.values()) {
            event.put(ModEntities.typeFor(theme).get(), WildWardenEntity.attributesFor(theme).build());
        }
    }

    private ModEntityEvents() {}
}
