/*
 * Registers the mod's one creative tab, titled by a translation key, showing the primal cache as
 * its icon and listing items in ModItems.CREATIVE_ORDER; register must receive the mod bus for the
 * tab to exist.
 */
package dev.milavia.wardensofthewilds.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "wardensofthewilds");

    /**
     * Icon and contents are suppliers, so the items are only resolved when the tab is built or
     * displayed, after item registration; iterating CREATIVE_ORDER keeps the tab order equal to
     * the order ModItems builds that list.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("creativetab.wardensofthewilds.main"))
            .icon(() -> ModItems.PRIMAL_CACHE.get().getDefaultInstance())
            .displayItems((parameters, output) -> ModItems.CREATIVE_ORDER.forEach(item -> output.accept(item.get())))
            .build());

    public static void register(BusGroup bus) {
        TABS.register(bus);
    }

    private ModCreativeTabs() {
    }
}
