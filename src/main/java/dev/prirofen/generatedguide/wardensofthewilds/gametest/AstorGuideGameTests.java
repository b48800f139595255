/*
 * Game test for the shared guidebook. The registered item must be the bootstrap's GuidebookItem.
 * After refreshPages, its written-book content must have exactly expectedPageCount pages and the
 * author PriroFen. Across the ten listed provider namespaces, exactly one astor_guidebook recipe
 * may be loaded. That recipe is in this mod's registry only when this mod is the selected primary
 * provider.
 */
package dev.prirofen.generatedguide.wardensofthewilds.gametest;

import dev.prirofen.generatedguide.wardensofthewilds.AstorGuideBootstrap;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.gametest.GameTest;
import net.minecraftforge.gametest.GameTestNamespace;

@GameTestNamespace("wardensofthewilds")
public final class AstorGuideGameTests {
    /**
     * Namespaces that may each supply the guide recipe. Every one is probed, so an extra or
     * missing recipe in any of them changes the count checked below.
     */
    private static final List<String> PROVIDERS = List.of(
            "huntersledger", "soulforgedarsenal", "mimicecology", "wardensofthewilds",
            "curseorfortune", "pocketdungeons", "nightfallsiege", "adaptivehostiles",
            "chronorift", "revenantprotocol"
    );

    @GameTest(structure = "wardensofthewilds:empty", maxTicks = 20)
    public static void unifiedGuideUsesOneDynamicVolume(GameTestHelper helper) {
        // orElse(null) lets a missing item fail the instanceof assertion, because null is never an
        // instance, instead of throwing.
        Item item = BuiltInRegistries.ITEM.getOptional(AstorGuideBootstrap.GUIDE_ID).orElse(null);
        helper.assertTrue(item instanceof AstorGuideBootstrap.GuidebookItem, "PriroFen guide item was not registered");

        ItemStack guide = new ItemStack(item);
        // Pages are written onto the stack by refreshPages. The component read next reflects that
        // call.
        AstorGuideBootstrap.refreshPages(guide);

        WrittenBookContent content = guide.get(DataComponents.WRITTEN_BOOK_CONTENT);
        helper.assertTrue(content != null, "Guide has no written-book component");
        // The expected count comes from the bootstrap itself, so the test follows the installed
        // sections instead of a fixed number.
        helper.assertTrue(content.pages().size() == AstorGuideBootstrap.expectedPageCount(), "Guide page count does not match installed sections");
        helper.assertTrue("PriroFen".equals(content.author()), "Guide author metadata is missing");

        int loadedRecipes = 0;
        for (String provider : PROVIDERS) {
            Identifier id = Identifier.fromNamespaceAndPath(provider, "astor_guidebook");
            ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, id);
            if (helper.getLevel().getServer().getRecipeManager().byKey(key).isPresent()) {
                loadedRecipes++;
            }
        }
        // Zero means no guide can be crafted. With two or more, for example both huntersledger and
        // wardensofthewilds loaded, the count is 2 and the test fails.
        helper.assertTrue(loadedRecipes == 1, "Expected exactly one active guide recipe, found " + loadedRecipes);

        ResourceKey<Recipe<?>> localKey = ResourceKey.create(Registries.RECIPE, AstorGuideBootstrap.GUIDE_ID);
        boolean localRecipe = helper.getLevel().getServer().getRecipeManager().byKey(localKey).isPresent();
        // Boolean equality passes in two cases: the recipe keyed by GUIDE_ID is present and this
        // mod is primary, or it is absent and another provider is primary.
        helper.assertTrue(localRecipe == "wardensofthewilds".equals(AstorGuideBootstrap.primaryProvider()),
                "Local guide recipe does not match selected primary provider");
        helper.succeed();
    }

    private AstorGuideGameTests() {
    }
}
