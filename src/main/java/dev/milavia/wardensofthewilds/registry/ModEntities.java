/*
 * Registers one warden entity type per WildTheme and keeps each registry object in an enum-keyed
 * map, so callers such as the spawn eggs in ModItems can find the type by theme. The static block
 * runs on first class load and queues every entry; register then attaches ENTITIES to the bus,
 * which creates the types.
 */
package dev.milavia.wardensofthewilds.registry;

import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "wardensofthewilds");
    /**
     * EnumMap iterates in WildTheme declaration order and holds exactly one entry per theme after
     * the static block.
     */
    public static final Map<WildTheme, RegistryObject<EntityType<WildWardenEntity>>> WARDENS = new EnumMap<>(WildTheme.class);

    static {
        // Each registry path is theme.bossId(); the factory lambda captures the theme so every
        // spawned WildWardenEntity is built with it. Worked sizes: canyon is 1.45 wide by 3.2
        // tall, the rest 1.2 by 2.8.
        for (WildTheme theme : WildTheme.values()) {
            // The canyon warden uses a larger hitbox than the other themes
            WARDENS.put(theme, ENTITIES.register(theme.bossId(), () -> EntityType.Builder
                    .of((type, level) -> new WildWardenEntity(type, level, theme), MobCategory.MONSTER)
                    .sized(theme == WildTheme.CANYON ? 1.45F : 1.2F, theme == WildTheme.CANYON ? 3.2F : 2.8F)
                    .clientTrackingRange(12)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("wardensofthewilds", theme.bossId())))));
        }
    }

    /**
     * Returns the registry object rather than the type, so get() must wait until registration has
     * run.
     */
    public static RegistryObject<EntityType<WildWardenEntity>> typeFor(WildTheme theme) {
        return WARDENS.get(theme);
    }

    public static void register(BusGroup bus) {
        ENTITIES.register(bus);
    }

    private ModEntities() {
    }
}
