// Stand-in for Minecraft's Blocks (not the game's code): the vanilla blocks by name; byId finds them (or makes a plain block) by id.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

import java.util.HashMap;
import java.util.Map;

public final class Blocks {
    private static final Map<Identifier, Block> BY_ID = new HashMap<>();

    /**
     * Apart from JUNGLE_SAPLING and MANGROVE_PROPAGULE, which come out as SaplingBlock, every
     * field here is a plain Block, whereas in the game blocks such as CHEST, CACTUS or CAMPFIRE
     * have their own subclasses and behaviour.
     */
    public static final Block AIR = byId("air"), AZALEA = byId("azalea"), BAMBOO = byId("bamboo"), BLUE_ICE = byId("blue_ice"),
            CACTUS = byId("cactus"), CAMPFIRE = byId("campfire"), CHEST = byId("chest"),
            CHISELED_RED_SANDSTONE = byId("chiseled_red_sandstone"), CHISELED_SANDSTONE = byId("chiseled_sandstone"),
            CHISELED_DEEPSLATE = byId("chiseled_deepslate"),
            CHISELED_STONE_BRICKS = byId("chiseled_stone_bricks"), CLAY = byId("clay"), COCOA = byId("cocoa"),
            CRACKED_STONE_BRICKS = byId("cracked_stone_bricks"), CUT_RED_SANDSTONE = byId("cut_red_sandstone"),
            CUT_SANDSTONE = byId("cut_sandstone"), DARK_OAK_LEAVES = byId("dark_oak_leaves"), DEAD_BUSH = byId("dead_bush"),
            DEEPSLATE_BRICKS = byId("deepslate_bricks"), DEEPSLATE_GOLD_ORE = byId("deepslate_gold_ore"), FLOWERING_AZALEA = byId("flowering_azalea"),
            FROSTED_ICE = byId("frosted_ice"), GOLD_BLOCK = byId("gold_block"), GOLD_ORE = byId("gold_ore"), ICE = byId("ice"),
            IRON_BARS = byId("iron_bars"), JUNGLE_LEAVES = byId("jungle_leaves"), JUNGLE_SAPLING = byId("jungle_sapling"),
            LILY_PAD = byId("lily_pad"), MANGROVE_FENCE = byId("mangrove_fence"), MANGROVE_LEAVES = byId("mangrove_leaves"),
            MANGROVE_LOG = byId("mangrove_log"), MANGROVE_PLANKS = byId("mangrove_planks"),
            MANGROVE_PROPAGULE = byId("mangrove_propagule"), MANGROVE_ROOTS = byId("mangrove_roots"),
            MANGROVE_SLAB = byId("mangrove_slab"), MOSSY_COBBLESTONE = byId("mossy_cobblestone"),
            MOSSY_STONE_BRICKS = byId("mossy_stone_bricks"), MOSS_BLOCK = byId("moss_block"), MUD = byId("mud"),
            MUD_BRICKS = byId("mud_bricks"), OAK_LEAVES = byId("oak_leaves"),
            ORANGE_GLAZED_TERRACOTTA = byId("orange_glazed_terracotta"), ORANGE_TERRACOTTA = byId("orange_terracotta"),
            PACKED_ICE = byId("packed_ice"), PACKED_MUD = byId("packed_mud"),
            POLISHED_BLACKSTONE = byId("polished_blackstone"),
            POLISHED_BLACKSTONE_BRICKS = byId("polished_blackstone_bricks"), POLISHED_DEEPSLATE = byId("polished_deepslate"), POWDER_SNOW = byId("powder_snow"),
            RED_SAND = byId("red_sand"), RED_SANDSTONE = byId("red_sandstone"), RED_SANDSTONE_WALL = byId("red_sandstone_wall"),
            SAND = byId("sand"), SANDSTONE = byId("sandstone"), SANDSTONE_WALL = byId("sandstone_wall"),
            SCULK_CATALYST = byId("sculk_catalyst"), SEA_LANTERN = byId("sea_lantern"), SHROOMLIGHT = byId("shroomlight"),
            SMOOTH_SANDSTONE = byId("smooth_sandstone"), SNOW = byId("snow"), SNOW_BLOCK = byId("snow_block"),
            SOUL_LANTERN = byId("soul_lantern"), STRIPPED_DARK_OAK_LOG = byId("stripped_dark_oak_log"),
            TERRACOTTA = byId("terracotta"), VINE = byId("vine"), YELLOW_TERRACOTTA = byId("yellow_terracotta");

    private Blocks() {}

    /** The block with this id ("minecraft:" may be left out); an unknown id makes and remembers a plain block (a sapling for *_sapling but bamboo's, and the mangrove propagule). */
    public static synchronized Block byId(String id) {
        Identifier key = Identifier.parse(id);
        // Any id, even one that no game block has, yields a block here; the game's block registry
        // instead answers an unknown id with its default, air.
        return BY_ID.computeIfAbsent(key, k -> {
            BlockBehaviour.Properties properties = BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, k));
            return k.getPath().matches("(?!bamboo_).*_sapling|mangrove_propagule") ? new SaplingBlock(properties) : new Block(properties);
        });
    }
}
