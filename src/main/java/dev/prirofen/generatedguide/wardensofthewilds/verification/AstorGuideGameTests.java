/*
 * Game test that checks the guide item is registered and that its built pages match
 * expectedPageCount and carry the expected author. It then counts guide recipes named
 * <provider>:astor_guidebook across all providers and requires exactly one active recipe. Finally
 * it requires this mod's own recipe to exist exactly when this mod is the primary provider.
 */
package dev.prirofen.generatedguide.wardensofthewilds.verification;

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

@GameTestNamespace(AstorGuideBootstrap.MOD_ID)
public final class AstorGuideGameTests {
    /**
     * Same list and order as the bootstrap's private PROVIDER_ORDER, kept here because that field
     * is not visible from this package.
     */
    private static final List<String> PROVIDERS = List.of(
            "huntersledger",
            "soulforgedarsenal",
            "mimicecology",
            "wardensofthewilds",
            "curseorfortune",
            "pocketdungeons",
            "nightfallsiege",
            "adaptivehostiles",
            "chronorift",
            "revenantprotocol"
    );

    private AstorGuideGameTests() {
    }

    @GameTest(structure = AstorGuideBootstrap.MOD_ID + ":empty", maxTicks = 20)
    public static void unifiedGuideUsesOneDynamicVolume(GameTestHelper helper) {
        // Falling back to null makes the instanceof assertion fail with a message instead of
        // throwing on a missing item.
        Item item = BuiltInRegistries.ITEM.getOptional(AstorGuideBootstrap.GUIDE_ID).orElse(null);
        helper.assertTrue(item instanceof AstorGuideBootstrap.GuidebookItem,
                "PriroFen guide item was not registered");
        ItemStack guide = new ItemStack(item);
        AstorGuideBootstrap.refreshPages(guide);
        WrittenBookContent content = guide.get(DataComponents.WRITTEN_BOOK_CONTENT);
        helper.assertTrue(content != null, "Guide has no written-book component");
        // Ties the built book to expectedPageCount, which catches drift between the contents
        // numbering arithmetic and the page loop.
        helper.assertTrue(content.pages().size() == AstorGuideBootstrap.expectedPageCount(),
                "Guide page count does not match installed sections");
        helper.assertTrue("PriroFen".equals(content.author()), "Guide author metadata is missing");

        int loadedRecipes = 0;
        for (String provider : PROVIDERS) {
            // Guide recipes share the item's path under each provider's namespace.
            Identifier id = Identifier.fromNamespaceAndPath(provider, AstorGuideBootstrap.ITEM_ID);
            ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, id);
            if (helper.getLevel().getServer().getRecipeManager().byKey(key).isPresent()) {
                loadedRecipes++;
            }
        }
        helper.assertTrue(loadedRecipes == 1,
                "Expected exactly one active guide recipe, found " + loadedRecipes);

        ResourceKey<Recipe<?>> localKey = ResourceKey.create(Registries.RECIPE, AstorGuideBootstrap.GUIDE_ID);
        boolean localRecipe = helper.getLevel().getServer().getRecipeManager().byKey(localKey).isPresent();
        // Compares two booleans: the local recipe must be present if this mod is primary and
        // absent otherwise.
        helper.assertTrue(localRecipe == AstorGuideBootstrap.MOD_ID.equals(AstorGuideBootstrap.primaryProvider()),
                "Local guide recipe does not match selected primary provider");
        helper.succeed();
    }
}
