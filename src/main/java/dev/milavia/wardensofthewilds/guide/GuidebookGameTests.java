/*
 * Runs a single game test that checks the combined guide against the installed mods. It requires
 * at least one section and a primary provider. It then builds a book and compares its page count
 * with `expectedPageCount`, and checks the author. Finally it checks that exactly one provider's
 * `astor_guidebook` id resolves, and that it belongs to this mod exactly when this mod is primary.
 * Each failed check reports a message and returns immediately.
 */
package dev.milavia.wardensofthewilds.guide;

import dev.milavia.wardensofthewilds.registry.ModItems;

import java.util.Arrays;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.gametest.GameTestHolder;

@GameTestHolder("wardensofthewilds")
public final class GuidebookGameTests {
    private GuidebookGameTests() {
    }

    @GameTest(m_177046_ = "wardensofthewilds:empty", m_177042_ = 20)
    public static void unifiedGuideHasOneProviderAndDynamicPages(GameTestHelper helper) {
        // With no section installed, the page and recipe checks below would be meaningless, so the
        // test fails early.
        if (AstorGuidebookItem.installedSectionCount() < 1) {
            helper.m_177284_("No installed Fernquill guide section was detected");
            return;
        }
        if (AstorGuidebookItem.primaryProvider().isEmpty()) {
            helper.m_177284_("No primary guide provider was selected");
            return;
        }

        ItemStack guide = new ItemStack(ModItems.ASTOR_GUIDEBOOK.get());
        // Builds pages on a fresh stack so the count below comes only from `refreshPages`.
        AstorGuidebookItem.refreshPages(guide);
        // 8 is the NBT type id of string tags
        int actualPages = guide.m_41784_().m_128437_("pages", 8).size();
        // Compares the real page list with the separately computed count; a divergence between the
        // two methods fails here.
        if (actualPages != AstorGuidebookItem.expectedPageCount()) {
            helper.m_177284_("Guide page count mismatch: " + actualPages + " != " + AstorGuidebookItem.expectedPageCount());
            return;
        }
        if (!"Fernquill".equals(guide.m_41784_().m_128461_("author"))) {
            helper.m_177284_("Guide author metadata is missing");
            return;
        }

        // Looks up `<mod>:astor_guidebook` for each of the ten provider ids. The failure message
        // calls these guide recipes.
        int activeGuideCount = 0;
        for (String modId : Arrays.asList("huntersledger", "soulforgedarsenal", "mimicecology", "wardensofthewilds",
                "curseorfortune", "pocketdungeons", "nightfallsiege", "adaptivehostiles", "chronorift",
                "revenantprotocol")) {
            if (helper.m_177100_().m_7654_().m_129894_()
                    .m_44043_(new ResourceLocation(modId, AstorGuidebookItem.ITEM_ID)).isPresent()) {
                activeGuideCount++;
            }
        }
        // Zero or several matches both fail, since only one provider's recipe should be active.
        if (activeGuideCount != 1) {
            helper.m_177284_("Expected exactly one active guide recipe, found " + activeGuideCount);
            return;
        }
        // This mod's recipe must be present exactly when it is the primary provider.
        boolean thisProviderActive = helper.m_177100_().m_7654_().m_129894_()
                .m_44043_(new ResourceLocation("wardensofthewilds", AstorGuidebookItem.ITEM_ID)).isPresent();
        if (thisProviderActive != AstorGuidebookItem.isPrimaryProvider("wardensofthewilds")) {
            helper.m_177284_("Conditional guide recipe does not match the selected provider");
            return;
        }
        // Reached only when every earlier check has passed.
        helper.m_177412_();
    }
}
