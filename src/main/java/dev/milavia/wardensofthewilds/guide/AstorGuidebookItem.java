/*
 * Defines a written-book item that assembles one combined guide from whichever of ten known mods
 * are loaded. `PROVIDER_ORDER` decides which loaded mod counts as the primary provider. `SECTIONS`
 * holds each mod's title key and page translation keys. `refreshPages` rewrites the book's pages
 * from these sections every time the item is used. The cover and a linked contents page come
 * first, followed by a title page and the content pages for each installed section. The static
 * counters reproduce the same filtering so other code can check the result without building a
 * book.
 */
package dev.milavia.wardensofthewilds.guide;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class AstorGuidebookItem extends WrittenBookItem {
    /**
     * Only the registry path is matched against this id; the namespace is checked separately in
     * `isGuide`.
     */
    public static final String ITEM_ID = "astor_guidebook";
    public static final String RECEIVED_TAG = "PriroFenUnifiedGuideReceived";
    /**
     * The first loaded mod in this list becomes the primary provider. The list also serves as the
     * set of namespaces whose `astor_guidebook` item `isGuide` accepts.
     */
    private static final List<String> PROVIDER_ORDER = Arrays.asList(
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
    /**
     * Section order here fixes page order in the book. The contents links are computed from this
     * order, so reordering moves pages and links together.
     */
    private static final List<ModSpec> SECTIONS = Arrays.asList(
            new ModSpec("huntersledger", "guide.huntersledger.title", Arrays.asList(
                    "guide.huntersledger.overview",
                    "guide.huntersledger.contracts",
                    "guide.huntersledger.elite_traits",
                    "guide.huntersledger.tools",
                    "guide.huntersledger.caches",
                    "guide.huntersledger.progression"
            )),
            new ModSpec("soulforgedarsenal", "guide.soulforgedarsenal.title", Arrays.asList(
                    "guide.soulforgedarsenal.overview",
                    "guide.soulforgedarsenal.dormant_weapons",
                    "guide.soulforgedarsenal.soul_paths",
                    "guide.soulforgedarsenal.blade_and_axe",
                    "guide.soulforgedarsenal.hammer_spear_scythe",
                    "guide.soulforgedarsenal.runes",
                    "guide.soulforgedarsenal.caches",
                    "guide.soulforgedarsenal.progression"
            )),
            new ModSpec("mimicecology", "guide.mimicecology.title", Arrays.asList(
                    "guide.mimicecology.overview",
                    "guide.mimicecology.wild_mimics",
                    "guide.mimicecology.bonding",
                    "guide.mimicecology.upgrades",
                    "guide.mimicecology.hoard_king",
                    "guide.mimicecology.loot",
                    "guide.mimicecology.progression"
            )),
            new ModSpec("wardensofthewilds", "guide.wardensofthewilds.title", Arrays.asList(
                    "guide.wardensofthewilds.overview",
                    "guide.wardensofthewilds.biome_anger",
                    "guide.wardensofthewilds.rituals",
                    "guide.wardensofthewilds.warden_themes",
                    "guide.wardensofthewilds.armor_sets",
                    "guide.wardensofthewilds.caches",
                    "guide.wardensofthewilds.bosses",
                    "guide.wardensofthewilds.progression"
            )),
            new ModSpec("curseorfortune", "guide.curseorfortune.title", Arrays.asList(
                    "guide.curseorfortune.overview",
                    "guide.curseorfortune.sealed_caches",
                    "guide.curseorfortune.feeding_curses",
                    "guide.curseorfortune.purification",
                    "guide.curseorfortune.relics",
                    "guide.curseorfortune.world_events",
                    "guide.curseorfortune.progression"
            )),
            new ModSpec("pocketdungeons", "guide.pocketdungeons.title", Arrays.asList(
                    "guide.pocketdungeons.overview",
                    "guide.pocketdungeons.key_fragments",
                    "guide.pocketdungeons.pocket_keys",
                    "guide.pocketdungeons.themes",
                    "guide.pocketdungeons.rooms_and_bosses",
                    "guide.pocketdungeons.relics",
                    "guide.pocketdungeons.escape",
                    "guide.pocketdungeons.progression"
            )),
            new ModSpec("nightfallsiege", "guide.nightfallsiege.title", Arrays.asList(
                    "guide.nightfallsiege.overview",
                    "guide.nightfallsiege.siege_sigil",
                    "guide.nightfallsiege.defenses",
                    "guide.nightfallsiege.themes",
                    "guide.nightfallsiege.waves",
                    "guide.nightfallsiege.captains",
                    "guide.nightfallsiege.rewards",
                    "guide.nightfallsiege.progression"
            )),
            new ModSpec("adaptivehostiles", "guide.adaptivehostiles.title", Arrays.asList(
                    "guide.adaptivehostiles.overview",
                    "guide.adaptivehostiles.adaptation",
                    "guide.adaptivehostiles.scanner",
                    "guide.adaptivehostiles.field_splicer",
                    "guide.adaptivehostiles.materials",
                    "guide.adaptivehostiles.chimera_set",
                    "guide.adaptivehostiles.apex",
                    "guide.adaptivehostiles.progression"
            )),
            new ModSpec("chronorift", "guide.chronorift.title", Arrays.asList(
                    "guide.chronorift.overview",
                    "guide.chronorift.temporal_mobs",
                    "guide.chronorift.tools",
                    "guide.chronorift.time_anchor",
                    "guide.chronorift.capsules",
                    "guide.chronorift.chronowarden_set",
                    "guide.chronorift.paradox_warden",
                    "guide.chronorift.progression"
            )),
            new ModSpec("revenantprotocol", "guide.revenantprotocol.title", Arrays.asList(
                    "guide.revenantprotocol.overview",
                    "guide.revenantprotocol.death_echoes",
                    "guide.revenantprotocol.investigation_tools",
                    "guide.revenantprotocol.memory_items",
                    "guide.revenantprotocol.reliquaries",
                    "guide.revenantprotocol.oathbound_set",
                    "guide.revenantprotocol.sovereign",
                    "guide.revenantprotocol.progression"
            ))
    );

    public AstorGuidebookItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Returns the first loaded id in priority order. For example, with only chronorift and
     * wardensofthewilds loaded, the result is wardensofthewilds. With none loaded, it returns the
     * empty string.
     */
    public static String primaryProvider() {
        for (String modId : PROVIDER_ORDER) {
            if (ModList.get().isLoaded(modId)) {
                return modId;
            }
        }
        return "";
    }

    /**
     * `modId` must not be null. When no provider is loaded, only the empty string compares equal.
     */
    public static boolean isPrimaryProvider(String modId) {
        return modId.equals(primaryProvider());
    }

    /**
     * Counts sections with the same test `refreshPages` uses for its cover number.
     */
    public static int installedSectionCount() {
        int count = 0;
        for (ModSpec spec : SECTIONS) {
            if (ModList.get().isLoaded(spec.modId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Two fixed pages, plus one title page and the content pages for each installed section. For
     * example, huntersledger (6 pages) and wardensofthewilds (8 pages) give 2 + 7 + 9 = 18. This
     * must stay in step with `refreshPages`.
     */
    public static int expectedPageCount() {
        int count = 2;
        for (ModSpec spec : SECTIONS) {
            if (ModList.get().isLoaded(spec.modId)) {
                count += 1 + spec.pageKeys.size();
            }
        }
        return count;
    }

    /**
     * An empty stack is never a guide. Otherwise the item's registry path must be
     * `astor_guidebook` under any provider namespace, so a copy registered by another provider mod
     * also counts.
     */
    public static boolean isGuide(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && ITEM_ID.equals(key.m_135815_()) && PROVIDER_ORDER.contains(key.m_135827_());
    }

    /**
     * Pages are rebuilt before delegating to the superclass, so the book opened reflects the mods
     * loaded now rather than when the stack was created.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        refreshPages(stack);
        player.m_36335_().m_41524_(this, 8);
        return super.m_7203_(level, player, hand);
    }

    /**
     * Builds a fresh page list and replaces the stack's `pages` entry, so calling it repeatedly
     * gives the same book. It also stamps fixed title, author, generation and resolved values onto
     * the stack's tag.
     */
    public static void refreshPages(ItemStack stack) {
        ListTag pages = new ListTag();
        int installedCount = 0;
        for (ModSpec spec : SECTIONS) {
            if (ModList.get().isLoaded(spec.modId)) {
                installedCount++;
            }
        }

        // The installed section count is passed as an argument to the welcome translation.
        MutableComponent cover = Component.m_237110_("guide.prirofen.welcome", installedCount)
                .m_130944_(ChatFormatting.DARK_AQUA, ChatFormatting.BOLD)
                .m_7220_(Component.m_237113_("\n\n"))
                .m_7220_(Component.m_237115_("guide.prirofen.welcome_body").m_130940_(ChatFormatting.DARK_GRAY));
        addPage(pages, cover);

        MutableComponent contents = Component.m_237115_("guide.prirofen.contents")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
        // Pages 1 and 2 are the cover and contents, so the first section starts on page 3.
        int nextPage = 3;
        for (ModSpec spec : SECTIONS) {
            if (!ModList.get().isLoaded(spec.modId)) {
                continue;
            }
            // This is the section's 1-based book page. For example, with huntersledger and
            // wardensofthewilds loaded, huntersledger links to page 3 and advances `nextPage` by
            // 7, so wardensofthewilds links to page 10.
            int pageNumber = nextPage;
            // Clicking the title runs a change-page action with that page number.
            Style link = Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)
                    .m_131142_(new ClickEvent(ClickEvent.Action.CHANGE_PAGE, Integer.toString(pageNumber)));
            contents.m_7220_(Component.m_237113_("\n• ")).m_7220_(Component.m_237115_(spec.titleKey).m_6270_(link));
            nextPage += 1 + spec.pageKeys.size();
        }
        addPage(pages, contents);

        // Must apply the same filter and order as the contents loop; otherwise the contents links
        // would point at the wrong pages.
        for (ModSpec spec : SECTIONS) {
            if (!ModList.get().isLoaded(spec.modId)) {
                continue;
            }
            addPage(pages, Component.m_237115_(spec.titleKey)
                    .m_130944_(ChatFormatting.DARK_AQUA, ChatFormatting.BOLD)
                    .m_7220_(Component.m_237113_("\n\n"))
                    .m_7220_(Component.m_237115_("guide.prirofen.section_hint").m_130940_(ChatFormatting.GRAY)));
            for (String pageKey : spec.pageKeys) {
                addPage(pages, Component.m_237115_(pageKey));
            }
        }

        // Title and author are literal strings, not translation keys, so they do not change with
        // the client language.
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("title", "Fernquill Compendium");
        tag.m_128359_("author", "Fernquill");
        tag.m_128405_("generation", 0);
        tag.m_128379_("resolved", true);
        tag.m_128365_("pages", pages);
    }

    /**
     * Each page is stored as the JSON text of its component in a string tag. Pages appear in call
     * order.
     */
    private static void addPage(ListTag pages, Component component) {
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(component)));
    }

    /**
     * Pairs a mod id with its section title key and ordered page keys.
     */
    private static final class ModSpec {
        private final String modId;
        private final String titleKey;
        private final List<String> pageKeys;

        private ModSpec(String modId, String titleKey, List<String> pageKeys) {
            this.modId = modId;
            this.titleKey = titleKey;
            this.pageKeys = pageKeys;
        }
    }
}
