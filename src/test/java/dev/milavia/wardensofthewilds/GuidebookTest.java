/*
 * Tests the guidebook item on the shared game from TestGame. It covers the login gift, the choice
 * of primary provider through the extraMods system property, page building with click links, and
 * the read action's printed pages and cooldown. The static initializer starts the client before it
 * looks up GUIDE, so the guide is resolved only after the mod has registered it. Each test that
 * sets the property clears it in a finally block. The provider test also reloads resources a
 * second time, so later tests find the guide recipe in place again.
 */
package dev.milavia.wardensofthewilds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.milavia.wardensofthewilds.registry.ModItems;
import dev.prirofen.generatedguide.wardensofthewilds.AstorGuideBootstrap;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class GuidebookTest {
    private static final Item GUIDE;

    static {
        // Starting the client loads the mod, which is what puts the guide id into the item
        // registry read on the next line.
        TestGame.client();
        GUIDE = BuiltInRegistries.ITEM.getValue(AstorGuideBootstrap.GUIDE_ID);
    }

    /**
     * Counts slots that hold a guide, not guide items: one slot with a stack of three guides still
     * adds 1.
     */
    private static int guidesHeld(ServerPlayer player) {
        int count = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            count += player.getInventory().getItem(slot).getItem() == GUIDE ? 1 : 0;
        }
        return count;
    }

    private static void login(ServerPlayer player) {
        // Posting straight to the Forge bus runs every registered login handler, the guide gift
        // among them, with no connection needed.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Walks the component depth first, recording the component's own change-page target before its
     * siblings' targets. A table-of-contents page linking to pages 3 and 10 yields [3, 10]; a page
     * with no links yields an empty list.
     */
    private static List<Integer> links(Component component, List<Integer> found) {
        if (component.getStyle().getClickEvent() instanceof ClickEvent.ChangePage link) found.add(link.page());
        component.getSiblings().forEach(sibling -> links(sibling, found));
        return found;
    }

    private static WrittenBookContent book(ItemStack stack) {
        return stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
    }

    @Test
    void loginGivesOneGuideOnceAndOnlyWhenNoOneElseHasOne() {
        ServerPlayer player = TestGame.reset();
        login(player);
        assertEquals(1, guidesHeld(player));
        // Once received, a later login gives nothing even when the guide was put away.
        player.getInventory().setItem(0, ItemStack.EMPTY);
        login(player);
        assertEquals(0, guidesHeld(player));

        // A guide already held means no second copy.
        player = TestGame.reset();
        player.getInventory().setItem(5, new ItemStack(GUIDE));
        login(player);
        assertEquals(1, guidesHeld(player));

        // A full inventory: the guide is dropped at the player (each login handler drops its own).
        player = TestGame.reset();
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            player.getInventory().setItem(slot, new ItemStack(ModItems.BIOME_GAUGE.get()));
        }
        login(player);
        // The box reaches two blocks around the player and the filter accepts every item entity,
        // so the check below proves that nothing but guides was dropped nearby.
        List<ItemEntity> dropped = TestGame.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(2), e -> true);
        assertFalse(dropped.isEmpty());
        assertTrue(dropped.stream().allMatch(e -> e.getItem().getItem() == GUIDE));
        // Discarding the drops keeps them out of later tests that share this level.
        dropped.forEach(ItemEntity::discard);
    }

    @Test
    void withAnEarlierProviderThereIsNoGiftAndNoGuideRecipe() {
        ResourceKey<Recipe<?>> recipe = ResourceKey.create(Registries.RECIPE, AstorGuideBootstrap.GUIDE_ID);
        ServerPlayer player = TestGame.reset();
        try {
            // With curseorfortune as the extra mod this mod stays the primary provider; with
            // huntersledger the provider changes, and from then on the gift and the recipe are
            // withheld.
            System.setProperty("standin.extraMods", "curseorfortune");
            assertEquals("wardensofthewilds", AstorGuideBootstrap.primaryProvider());
            System.setProperty("standin.extraMods", "huntersledger");
            assertEquals("huntersledger", AstorGuideBootstrap.primaryProvider());
            login(player);
            assertEquals(0, guidesHeld(player));
            // The recipe set is rebuilt only on a resource reload, so the recipe check has to
            // follow the reload.
            TestGame.server().reloadResources();
            assertFalse(TestGame.server().getRecipeManager().byKey(recipe).isPresent());
        } finally {
            System.clearProperty("standin.extraMods");
            // Reloads once more after clearing the property, so the guide recipe is back, as the
            // assertion after the block checks.
            TestGame.server().reloadResources();
        }
        assertTrue(TestGame.server().getRecipeManager().byKey(recipe).isPresent());
    }

    @Test
    void pagesListTheLoadedSectionsWithLinksToTheirFirstPage() {
        ItemStack guide = new ItemStack(GUIDE);
        AstorGuideBootstrap.refreshPages(guide);
        WrittenBookContent content = book(guide);
        // On its own the guide has 11 pages, with page index 1 linking to page 3 where the one
        // section starts.
        assertEquals(11, content.pages().size());
        assertEquals(11, AstorGuideBootstrap.expectedPageCount());
        assertTrue(content.pages().get(0).raw().getString().startsWith("PriroFen Compendium. Sections installed: 1"));
        assertEquals(List.of(3), links(content.pages().get(1).raw(), new ArrayList<>()));
        try {
            System.setProperty("standin.extraMods", "huntersledger");
            AstorGuideBootstrap.refreshPages(guide);
            content = book(guide);
            assertEquals(AstorGuideBootstrap.expectedPageCount(), content.pages().size());
            // With the second provider the guide grows to 18 pages, 7 more than before. Its
            // section comes first, so the Wardens section moves to page 10, at index 9, and the
            // contents page links to 3 and 10.
            assertEquals(18, content.pages().size());
            assertTrue(content.pages().get(0).raw().getString().contains("Sections installed: 2"));
            assertEquals(List.of(3, 10), links(content.pages().get(1).raw(), new ArrayList<>()));
            assertTrue(content.pages().get(9).raw().getString().startsWith("Wardens of the Wilds"));
        } finally {
            System.clearProperty("standin.extraMods");
        }
    }

    @Test
    void readingRebuildsAndShowsThePagesThenCoolsDown() {
        ServerPlayer player = TestGame.reset();
        ItemStack guide = new ItemStack(GUIDE);
        // The guide goes into the selected slot so that the MAIN_HAND use below acts on this
        // stack.
        player.getInventory().setItem(player.getInventory().getSelectedSlot(), guide);
        PrintStream out = System.out;
        ByteArrayOutputStream screen = new ByteArrayOutputStream();
        try {
            // The printed pages go to a buffer so they can be searched. The finally block puts
            // System.out back even if use throws.
            System.setOut(new PrintStream(screen, true));
            GUIDE.use(TestGame.level(), player, InteractionHand.MAIN_HAND);
        } finally {
            System.setOut(out);
        }
        assertEquals(11, book(guide).pages().size());
        assertTrue(screen.toString().contains("--- page 11 ---"), screen.toString());
        assertTrue(screen.toString().contains("Wardens of the Wilds [-> page 3]"), screen.toString());
        // The guide stays on cooldown before each of 8 level ticks and is clear after the 8th, so
        // the cooldown lasts exactly 8 ticks.
        for (int tick = 1; tick <= 8; tick++) {
            assertTrue(player.getCooldowns().isOnCooldown(GUIDE), "tick " + tick);
            TestGame.level().tick();
        }
        assertFalse(player.getCooldowns().isOnCooldown(GUIDE));
    }
}
