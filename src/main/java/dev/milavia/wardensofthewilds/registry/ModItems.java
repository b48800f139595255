/*
 * Registers all mod items: a biome gauge, three loot caches, and for each theme a heart, trophy,
 * ritual sigil, four armor pieces and spawn egg. Per-theme items sit in enum-keyed maps for lookup
 * by theme, while CREATIVE_ORDER records the sequence the creative tab shows. The static block
 * queues everything on class load, and register attaches ITEMS to the bus. Spawn egg suppliers
 * look up the warden type in ModEntities, so that type is resolved only when the egg item is
 * constructed.
 */
package dev.milavia.wardensofthewilds.registry;

import dev.milavia.wardensofthewilds.compat.RegistryCompat;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.item.BiomeGaugeItem;
import dev.milavia.wardensofthewilds.item.WardenCacheItem;
import dev.milavia.wardensofthewilds.item.WardenSigilItem;
import dev.milavia.wardensofthewilds.item.WildArmorItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "wardensofthewilds");

    public static final RegistryObject<Item> BIOME_GAUGE = ITEMS.register("biome_gauge", () -> new BiomeGaugeItem(
            RegistryCompat.itemProperties("wardensofthewilds", "biome_gauge").stacksTo(1).rarity(Rarity.UNCOMMON)));
    /**
     * The three caches differ only in id, tooltip colour and rarity; cache() builds them alike.
     */
    public static final RegistryObject<Item> WILD_CACHE = cache("wild_cache", ChatFormatting.GREEN, Rarity.COMMON);
    public static final RegistryObject<Item> ELDER_CACHE = cache("elder_cache", ChatFormatting.AQUA, Rarity.UNCOMMON);
    public static final RegistryObject<Item> PRIMAL_CACHE = cache("primal_cache", ChatFormatting.LIGHT_PURPLE, Rarity.EPIC);

    public static final Map<WildTheme, RegistryObject<Item>> HEARTS = new EnumMap<>(WildTheme.class);
    public static final Map<WildTheme, RegistryObject<Item>> TROPHIES = new EnumMap<>(WildTheme.class);
    public static final Map<WildTheme, RegistryObject<Item>> SIGILS = new EnumMap<>(WildTheme.class);
    public static final Map<WildTheme, Map<ArmorType, RegistryObject<Item>>> ARMOR = new EnumMap<>(WildTheme.class);
    public static final Map<WildTheme, RegistryObject<Item>> SPAWN_EGGS = new EnumMap<>(WildTheme.class);
    /**
     * Ends up holding 4 fixed entries plus 8 per theme, in the order the static block adds them.
     */
    public static final List<RegistryObject<Item>> CREATIVE_ORDER = new ArrayList<>();

    static {
        // The order of these adds fixes the top of the creative tab.
        CREATIVE_ORDER.add(BIOME_GAUGE);
        CREATIVE_ORDER.add(WILD_CACHE);
        CREATIVE_ORDER.add(ELDER_CACHE);
        CREATIVE_ORDER.add(PRIMAL_CACHE);

        for (WildTheme theme : WildTheme.values()) {
            // Registry paths use three different theme prefixes: id() for hearts and sigils,
            // bossId() for trophies and eggs, armorId() for armor. Hearts stack to 64, trophies to
            // 16, sigils to 1.
            HEARTS.put(theme, ITEMS.register(theme.id() + "_heart", () -> new Item(
                    RegistryCompat.itemProperties("wardensofthewilds", theme.id() + "_heart").stacksTo(64).rarity(theme.rarity()).fireResistant())));
            TROPHIES.put(theme, ITEMS.register(theme.bossId() + "_trophy", () -> new Item(
                    RegistryCompat.itemProperties("wardensofthewilds", theme.bossId() + "_trophy").stacksTo(16).rarity(Rarity.EPIC).fireResistant())));
            SIGILS.put(theme, ITEMS.register(theme.id() + "_ritual_sigil", () -> new WardenSigilItem(theme,
                    RegistryCompat.itemProperties("wardensofthewilds", theme.id() + "_ritual_sigil").stacksTo(1).rarity(Rarity.EPIC).fireResistant())));

            // EnumMap returns values in ArmorType ordinal order, not the order of the list below,
            // and that is the order set.values() adds to CREATIVE_ORDER.
            Map<ArmorType, RegistryObject<Item>> set = new EnumMap<>(ArmorType.class);
            // Only the four humanoid slots are iterated, so the default branch only exists to make
            // the switch cover the other ArmorType constants.
            for (ArmorType type : List.of(ArmorType.HELMET, ArmorType.CHESTPLATE, ArmorType.LEGGINGS, ArmorType.BOOTS)) {
                String suffix = switch (type) {
                    case HELMET -> "helmet";
                    case CHESTPLATE -> "chestplate";
                    case LEGGINGS -> "leggings";
                    case BOOTS -> "boots";
                    default -> throw new IllegalArgumentException("Unsupported humanoid armor type: " + type);
                };
                // For example theme.armorId() + "_boots"; the same string is the registry path and
                // the properties id.
                set.put(type, ITEMS.register(theme.armorId() + "_" + suffix, () -> new WildArmorItem(theme, type,
                        RegistryCompat.itemProperties("wardensofthewilds", theme.armorId() + "_" + suffix).rarity(theme.rarity()))));
            }
            ARMOR.put(theme, set);
            // ModEntities.typeFor(theme).get() runs inside the supplier, when the egg item is
            // built, not while this static block runs.
            SPAWN_EGGS.put(theme, ITEMS.register(theme.bossId() + "_spawn_egg", () -> new SpawnEggItem(RegistryCompat.itemProperties("wardensofthewilds",
                    theme.bossId() + "_spawn_egg").spawnEgg(ModEntities.typeFor(theme).get()))));

            CREATIVE_ORDER.add(HEARTS.get(theme));
            CREATIVE_ORDER.add(TROPHIES.get(theme));
            CREATIVE_ORDER.add(SIGILS.get(theme));
            CREATIVE_ORDER.addAll(set.values());
            CREATIVE_ORDER.add(SPAWN_EGGS.get(theme));
        }
    }

    /**
     * The identifier passed to WardenCacheItem is gameplay/<id> in the mod namespace, e.g.
     * "wild_cache" gives wardensofthewilds:gameplay/wild_cache; every cache stacks to 16.
     */
    private static RegistryObject<Item> cache(String id, ChatFormatting color, Rarity rarity) {
        return ITEMS.register(id, () -> new WardenCacheItem(Identifier.fromNamespaceAndPath("wardensofthewilds", "gameplay/" + id), color,
                RegistryCompat.itemProperties("wardensofthewilds", id).stacksTo(16).rarity(rarity)));
    }

    public static void register(BusGroup bus) {
        ITEMS.register(bus);
    }

    private ModItems() {
    }
}
