/*
 * Checks that starting the client registers the mod's content: 53 items in its namespace (the 52
 * of CREATIVE_ORDER plus the guide, of class GuidebookItem), one warden type per theme whose
 * entity reports that theme and its max health, and a creative tab that lists CREATIVE_ORDER in
 * the same order with the primal cache as its icon.
 */
package dev.milavia.wardensofthewilds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;
import dev.milavia.wardensofthewilds.registry.ModCreativeTabs;
import dev.milavia.wardensofthewilds.registry.ModEntities;
import dev.milavia.wardensofthewilds.registry.ModItems;
import dev.prirofen.generatedguide.wardensofthewilds.AstorGuideBootstrap;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void loadingTheModRegistersItemsWardensAndTheCreativeTab() {
        TestGame.client();
        long items = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("wardensofthewilds")).count();
        assertEquals(53, items, "52 ModItems and the guide");
        assertEquals(52, ModItems.CREATIVE_ORDER.size());
        Item guide = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("wardensofthewilds", "astor_guidebook"));
        assertEquals(AstorGuideBootstrap.GuidebookItem.class, guide.getClass());

        for (WildTheme theme : WildTheme.values()) {
            WildWardenEntity warden = ModEntities.typeFor(theme).get().create(TestGame.level(), EntitySpawnReason.COMMAND);
            assertEquals(theme, warden.getTheme());
            // maxHealth is cast to float because getMaxHealth returns a float and assertEquals
            // would otherwise compare different boxed types.
            assertEquals((float) theme.maxHealth(), warden.getMaxHealth());
        }

        List<Item> shown = ModCreativeTabs.MAIN.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
        // List equality also checks order, so the tab must show the items exactly in
        // CREATIVE_ORDER.
        assertEquals(ModItems.CREATIVE_ORDER.stream().map(item -> item.get()).toList(), shown);
        assertEquals(ModItems.PRIMAL_CACHE.get(), ModCreativeTabs.MAIN.get().getIconItem().getItem());
    }
}
