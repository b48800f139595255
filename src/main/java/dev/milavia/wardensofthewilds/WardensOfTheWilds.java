/*
 * Registration runs in the constructor, which the loader calls with its loading context. Items are
 * registered before entities and creative tabs, and the common config spec comes last.
 */
package dev.milavia.wardensofthewilds;

import dev.milavia.wardensofthewilds.config.WWConfig;
import dev.milavia.wardensofthewilds.registry.ModCreativeTabs;
import dev.milavia.wardensofthewilds.registry.ModEntities;
import dev.milavia.wardensofthewilds.registry.ModItems;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point: hands every deferred register to the mod bus and registers the common
 * config.
 */
@Mod("wardensofthewilds")
public final class WardensOfTheWilds {
    /**
     * Public, so the mod's other classes can log under the mod id.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("wardensofthewilds");

    public WardensOfTheWilds(FMLJavaModLoadingContext context) {
        BusGroup modBus = context.getModBusGroup();
        ModItems.register(modBus);
        ModEntities.register(modBus);
        ModCreativeTabs.register(modBus);
        context.registerConfig(ModConfig.Type.COMMON, WWConfig.SPEC);
    }
}
