/*
 * Builds and hands out one shared written-book guide whose pages depend on which mods from a fixed
 * list are loaded. Each loaded mod contributes a title page followed by its page keys, after a
 * welcome page and a contents page whose entries jump to each section. The arithmetic in
 * expectedPageCount and the contents page numbering must stay in step with the page-building loop
 * in refreshPages. The book item rebuilds its pages on every use, and the login handler gives one
 * copy per player, only when this mod is the first loaded entry in PROVIDER_ORDER.
 */
package dev.prirofen.generatedguide.wardensofthewilds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

public final class AstorGuideBootstrap {
    public static final String MOD_ID = "wardensofthewilds";
    public static final String ITEM_ID = "astor_guidebook";
    /**
     * Key in the player's persistent data marking that the guide was already handed out, so it is
     * given at most once per player.
     */
    public static final String RECEIVED_TAG = "PriroFenUnifiedGuideReceived";
    public static final Identifier GUIDE_ID = Identifier.fromNamespaceAndPath(MOD_ID, ITEM_ID);

    /**
     * Priority order for deciding which loaded mod hands out the guide at login; isGuide also
     * accepts guide items from any of these namespaces.
     */
    private static final List<String> PROVIDER_ORDER = List.of(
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
     * Section order here is the order of sections in the book and in the contents page.
     */
    private static final List<ModSpec> SECTIONS = List.of(
            section("huntersledger", "guide.huntersledger.title",
                    "overview", "contracts", "elite_traits", "tools", "caches", "progression"),
            section("soulforgedarsenal", "guide.soulforgedarsenal.title",
                    "overview", "dormant_weapons", "soul_paths", "blade_and_axe",
                    "hammer_spear_scythe", "runes", "caches", "progression"),
            section("mimicecology", "guide.mimicecology.title",
                    "overview", "wild_mimics", "bonding", "upgrades", "hoard_king", "loot", "progression"),
            section("wardensofthewilds", "guide.wardensofthewilds.title",
                    "overview", "biome_anger", "rituals", "warden_themes", "armor_sets", "caches", "bosses", "progression"),
            section("curseorfortune", "guide.curseorfortune.title",
                    "overview", "sealed_caches", "feeding_curses", "purification", "relics", "world_events", "progression"),
            section("pocketdungeons", "guide.pocketdungeons.title",
                    "overview", "key_fragments", "pocket_keys", "themes", "rooms_and_bosses", "relics", "escape", "progression"),
            section("nightfallsiege", "guide.nightfallsiege.title",
                    "overview", "siege_sigil", "defenses", "themes", "waves", "captains", "rewards", "progression"),
            section("adaptivehostiles", "guide.adaptivehostiles.title",
                    "overview", "adaptation", "scanner", "field_splicer", "materials", "chimera_set", "apex", "progression"),
            section("chronorift", "guide.chronorift.title",
                    "overview", "temporal_mobs", "tools", "time_anchor", "capsules", "chronowarden_set", "paradox_warden", "progression"),
            section("revenantprotocol", "guide.revenantprotocol.title",
                    "overview", "death_echoes", "investigation_tools", "memory_items", "reliquaries", "oathbound_set", "sovereign", "progression")
    );

    private AstorGuideBootstrap() {
    }

    private record ModSpec(String modId, String titleKey, List<String> pageKeys) {
    }

    /**
     * Returns the first entry of PROVIDER_ORDER that is loaded, or an empty string if none of them
     * is.
     */
    public static String primaryProvider() {
        for (String candidate : PROVIDER_ORDER) {
            if (ModList.isLoaded(candidate)) {
                return candidate;
            }
        }
        return "";
    }

    public static int installedSectionCount() {
        int count = 0;
        for (ModSpec section : SECTIONS) {
            if (ModList.isLoaded(section.modId())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Starts at 2 for the welcome and contents pages and adds one title page plus the page keys
     * for each loaded section. For example, with only wardensofthewilds and chronorift loaded,
     * each adds 1 + 8, giving 2 + 9 + 9 = 20.
     */
    public static int expectedPageCount() {
        int count = 2;
        for (ModSpec section : SECTIONS) {
            if (ModList.isLoaded(section.modId())) {
                count += 1 + section.pageKeys().size();
            }
        }
        return count;
    }

    /**
     * Matches by registry id rather than class, so a guide registered under another provider's
     * namespace with the same path also counts.
     */
    public static boolean isGuide(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        Identifier key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return key != null
                && ITEM_ID.equals(key.getPath())
                && PROVIDER_ORDER.contains(key.getNamespace());
    }

    /**
     * Replaces the stack's written-book content with pages built from the currently loaded mods,
     * so the result can differ between calls if the mod set changes.
     */
    public static void refreshPages(ItemStack stack) {
        List<Filterable<Component>> pages = new ArrayList<>();
        int loadedCount = installedSectionCount();

        addPage(pages, Component.translatable("guide.prirofen.welcome", loadedCount)
                .withStyle(ChatFormatting.DARK_AQUA, ChatFormatting.BOLD)
                .append(Component.literal("\n\n"))
                .append(Component.translatable("guide.prirofen.welcome_body")
                        .withStyle(ChatFormatting.DARK_GRAY)));

        var contents = Component.translatable("guide.prirofen.contents")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
        // Section pages start after the welcome and contents pages (page numbers are 1-based).
        int sectionPage = 3;
        // Computes each section's starting page without adding pages yet; with wardensofthewilds
        // and chronorift loaded, the links go to pages 3 and 12.
        for (ModSpec section : SECTIONS) {
            if (!ModList.isLoaded(section.modId())) {
                continue;
            }
            var style = Style.EMPTY
                    .withColor(ChatFormatting.DARK_AQUA)
                    .withClickEvent(new ClickEvent.ChangePage(sectionPage));
            contents.append(Component.literal("\n• "))
                    .append(Component.translatable(section.titleKey()).setStyle(style));
            // Must advance by the same amount refreshPages adds per section below, or contents
            // links point at the wrong page.
            sectionPage += 1 + section.pageKeys().size();
        }
        addPage(pages, contents);

        for (ModSpec section : SECTIONS) {
            if (!ModList.isLoaded(section.modId())) {
                continue;
            }

            addPage(pages, Component.translatable(section.titleKey())
                    .withStyle(ChatFormatting.DARK_AQUA, ChatFormatting.BOLD)
                    .append(Component.literal("\n\n"))
                    .append(Component.translatable("guide.prirofen.section_hint")
                            .withStyle(ChatFormatting.GRAY)));

            for (String pageKey : section.pageKeys()) {
                addPage(pages, Component.translatable(pageKey));
            }
        }

        // Generation 0 and the resolved flag set to true are passed to WrittenBookContent along
        // with the fixed title and author that the game test checks.
        stack.set(DataComponents.WRITTEN_BOOK_CONTENT,
                new WrittenBookContent(Filterable.passThrough("PriroFen Compendium"), "PriroFen", 0, pages, true));
    }

    /**
     * Expands short page names into translation keys, for example "tools" under chronorift becomes
     * "guide.chronorift.tools".
     */
    private static ModSpec section(String modId, String titleKey, String... pages) {
        List<String> keys = Arrays.stream(pages)
                .map(page -> "guide." + modId + "." + page)
                .toList();
        return new ModSpec(modId, titleKey, keys);
    }

    private static void addPage(List<Filterable<Component>> pages,
                                Component page) {
        pages.add(Filterable.passThrough(page));
    }

    public static final class GuidebookItem extends WrittenBookItem {
        public GuidebookItem(Item.Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            refreshPages(stack);
            player.getCooldowns().addCooldown(stack, 8);
            return super.use(level, player, hand);
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void register(RegisterEvent event) {
            // The same key is set on the properties so the item carries its registry id when
            // constructed.
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, GUIDE_ID);
            event.register(Registries.ITEM, GUIDE_ID, () -> new GuidebookItem(new Item.Properties()
                    .setId(key)
                    .stacksTo(1)
                    .rarity(Rarity.RARE)));
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class LoginEvents {
        @SubscribeEvent
        public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
            // Only the first installed provider hands out the shared guide.
            if (!(event.getEntity() instanceof ServerPlayer player) || !MOD_ID.equals(primaryProvider())) {
                return;
            }
            // Persistent data keeps the received flag across logins.
            CompoundTag root = player.getPersistentData();
            if (root.getBooleanOr(RECEIVED_TAG, false)) {
                return;
            }
            // A player who already carries any provider's guide gets no new copy.
            if (!player.getInventory().contains(AstorGuideBootstrap::isGuide)) {
                BuiltInRegistries.ITEM.getOptional(GUIDE_ID).ifPresent(item -> {
                    ItemStack guide = new ItemStack(item);
                    refreshPages(guide);
                    // A full inventory makes addItem fail, so the guide is dropped at the player
                    // instead of being lost.
                    if (!player.addItem(guide)) {
                        player.drop(guide, false);
                    }
                });
            }
            // Set even when no copy was given, so a player who had a guide, or a failed item
            // lookup, still counts as served.
            root.putBoolean(RECEIVED_TAG, true);
        }
    }
}
