/*
 * Game tests for the wardens content. They check that each WildTheme has a creatable guardian
 * entity type with a theme of its own and at least 130 max health. They check that anger values
 * stored in a CompoundTag survive a copy and clamp to the range 0 to 10,000. They also check that
 * the data-driven definitions, recipes and loot tables are loaded. Each test runs in the empty
 * structure within 20 ticks and calls succeed only after every assertion passes.
 */
package dev.milavia.wardensofthewilds.gametest;

import dev.milavia.wardensofthewilds.anger.BiomeAnger;
import dev.milavia.wardensofthewilds.data.WardenDefinitionManager;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;
import dev.milavia.wardensofthewilds.registry.ModEntities;

import java.util.EnumSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.gametest.GameTest;
import net.minecraftforge.gametest.GameTestNamespace;

@GameTestNamespace("wardensofthewilds")
public final class WardensGameTests {
    @GameTest(structure = "wardensofthewilds:empty", maxTicks = 20)
    public static void allSixGuardiansExposeDistinctCombatProfiles(GameTestHelper helper) {
        EnumSet<WildTheme> found = EnumSet.noneOf(WildTheme.class);
        for (WildTheme theme : WildTheme.values()) {
            // One entity type per theme, found through ModEntities.typeFor. A null result fails
            // the assertion below before getTheme is reached.
            WildWardenEntity guardian = ModEntities.typeFor(theme).get().create(helper.getLevel(), EntitySpawnReason.COMMAND);
            helper.assertTrue(guardian != null, "Every guardian must be creatable");
            // EnumSet.add returns false when the theme is already present, so two types that
            // report the same theme fail here.
            helper.assertTrue(found.add(guardian.getTheme()), "Each guardian entity type must keep a unique theme");
            helper.assertTrue(guardian.getMaxHealth() >= 130.0F, "Every guardian must expose boss-grade attributes");
        }
        // Since each theme added is unique, this pins WildTheme to exactly six values. Adding or
        // removing a theme without updating this count fails the test.
        helper.assertTrue(found.size() == 6, "Exactly six biome guardian families must launch");
        helper.succeed();
    }

    @GameTest(structure = "wardensofthewilds:empty", maxTicks = 20)
    public static void angerLedgerPersistsAndClamps(GameTestHelper helper) {
        CompoundTag ledger = new CompoundTag();
        // Three cases: 87 is in range, -10 is below the floor and 12,000 is above the ceiling.
        // Reading back must give 87, 0 and 10,000, so either set or get has to clamp.
        BiomeAnger.set(ledger, WildTheme.GROVE, 87);
        BiomeAnger.set(ledger, WildTheme.DUNES, -10);
        BiomeAnger.set(ledger, WildTheme.RIME, 12_000);

        // The copy stands in for saving and loading. Values must live in the tag itself, not in a
        // side cache.
        CompoundTag restored = ledger.copy();
        helper.assertTrue(BiomeAnger.get(restored, WildTheme.GROVE) == 87, "Anger must survive a persistent-data round trip");
        helper.assertTrue(BiomeAnger.get(restored, WildTheme.DUNES) == 0, "Anger must clamp at zero");
        helper.assertTrue(BiomeAnger.get(restored, WildTheme.RIME) == 10_000, "Anger must clamp at the safety ceiling");
        helper.succeed();
    }

    @GameTest(structure = "wardensofthewilds:empty", maxTicks = 20)
    public static void biomeMappingsRecipesAndLootAreLoaded(GameTestHelper helper) {
        // Ties the definition count to the six themes checked below.
        helper.assertTrue(WardenDefinitionManager.all().size() == 6, "Six data-driven biome mappings must load");
        for (WildTheme theme : WildTheme.values()) {
            // Each theme needs five recipes, one sigil and four armor pieces, plus one boss loot
            // table. That is 30 recipes and 6 loot tables, plus the 3 shared caches.
            assertRecipe(helper, theme.id() + "_ritual_sigil");
            assertRecipe(helper, theme.armorId() + "_helmet");
            assertRecipe(helper, theme.armorId() + "_chestplate");
            assertRecipe(helper, theme.armorId() + "_leggings");
            assertRecipe(helper, theme.armorId() + "_boots");
            assertLoot(helper, "entities/" + theme.bossId());
        }
        assertLoot(helper, "gameplay/wild_cache");
        assertLoot(helper, "gameplay/elder_cache");
        assertLoot(helper, "gameplay/primal_cache");
        helper.succeed();
    }

    private static void assertRecipe(GameTestHelper helper, String name) {
        Identifier id = Identifier.fromNamespaceAndPath("wardensofthewilds", name);
        // The lookup goes through the level's recipe access by resource key. A recipe that exists
        // only under another namespace does not count.
        helper.assertTrue(helper.getLevel().recipeAccess().byKey(ResourceKey.create(Registries.RECIPE, id)).isPresent(), "Missing recipe: " + id);
    }

    private static void assertLoot(GameTestHelper helper, String name) {
        Identifier id = Identifier.fromNamespaceAndPath("wardensofthewilds", name);
        LootTable table = helper.getLevel().getServer().reloadableRegistries()
                .getLootTable(ResourceKey.create(Registries.LOOT_TABLE, id));
        // Compared with LootTable.EMPTY because that is what the lookup returns for an unknown
        // key, not null.
        helper.assertTrue(table != LootTable.EMPTY, "Missing loot table: " + id);
    }

    private WardensGameTests() {
    }
}
