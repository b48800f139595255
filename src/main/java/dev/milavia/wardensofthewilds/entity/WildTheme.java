/*
 * A fixed set of six wild themes, each holding id strings, a chat colour and rarity, two packed
 * colours and an altar block in final fields read through plain accessors. Per-theme health,
 * damage, armour, speed, render scale, the blocks that provoke or restore a theme and its armour
 * bonus effect are computed by switches over the constant rather than stored. byId turns a
 * data-file string into a constant, which is how WardenDefinition picks its theme.
 */
package dev.milavia.wardensofthewilds.entity;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;

public enum WildTheme {
    GROVE("grove", "briarhart", "briarbound", ChatFormatting.GREEN, Rarity.UNCOMMON, 0x315E2C, 0xB6D957, Blocks.MOSSY_COBBLESTONE),
    DUNES("dunes", "sunscourge", "sunscar", ChatFormatting.GOLD, Rarity.RARE, 0xC77B30, 0xFFE08A, Blocks.CHISELED_SANDSTONE),
    RIME("rime", "frosthorn", "rimeguard", ChatFormatting.AQUA, Rarity.RARE, 0x6FA7C7, 0xD9F7FF, Blocks.BLUE_ICE),
    MIRE("mire", "rotbloom", "mirebloom", ChatFormatting.DARK_GREEN, Rarity.UNCOMMON, 0x374A2F, 0x9BBF55, Blocks.MUD_BRICKS),
    CANYON("canyon", "redmesa", "mesa_plate", ChatFormatting.RED, Rarity.RARE, 0x8E3F2B, 0xE2A45F, Blocks.CHISELED_RED_SANDSTONE),
    CANOPY("canopy", "vineclaw", "canopy_stalker", ChatFormatting.YELLOW, Rarity.RARE, 0x1E6D47, 0xE4C44E, Blocks.MOSSY_STONE_BRICKS);

    private final String id;
    private final String bossId;
    private final String armorId;
    private final ChatFormatting color;
    private final Rarity rarity;
    /**
     * Both colours are six-hex-digit ints with no alpha byte, e.g. 0x315E2C.
     */
    private final int primaryColor;
    private final int secondaryColor;
    private final Block altarBlock;

    WildTheme(String id, String bossId, String armorId, ChatFormatting color, Rarity rarity, int primaryColor, int secondaryColor, Block altarBlock) {
        this.id = id;
        this.bossId = bossId;
        this.armorId = armorId;
        this.color = color;
        this.rarity = rarity;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.altarBlock = altarBlock;
    }

    public String id() {
        return id;
    }

    public String bossId() {
        return bossId;
    }

    public String armorId() {
        return armorId;
    }

    public ChatFormatting color() {
        return color;
    }

    public Rarity rarity() {
        return rarity;
    }

    public int primaryColor() {
        return primaryColor;
    }

    public int secondaryColor() {
        return secondaryColor;
    }

    public Block altarBlock() {
        return altarBlock;
    }

    /**
     * There is no default branch, so every constant must be named, and a new theme will not
     * compile until it gets a value here and in attackDamage, armor, isProvokedBy, isRestoredBy
     * and armorBonusEffect.
     */
    public double maxHealth() {
        return switch (this) {
            case GROVE -> 150.0D;
            case DUNES -> 138.0D;
            case RIME -> 172.0D;
            case MIRE -> 156.0D;
            case CANYON -> 190.0D;
            case CANOPY -> 142.0D;
        };
    }

    public double attackDamage() {
        return switch (this) {
            case GROVE -> 10.0D;
            case DUNES -> 11.0D;
            case RIME -> 10.0D;
            case MIRE -> 9.0D;
            case CANYON -> 13.0D;
            case CANOPY -> 11.0D;
        };
    }

    public double armor() {
        return switch (this) {
            case GROVE -> 8.0D;
            case DUNES -> 6.0D;
            case RIME -> 12.0D;
            case MIRE -> 7.0D;
            case CANYON -> 16.0D;
            case CANOPY -> 5.0D;
        };
    }

    /**
     * Unlike maxHealth, this has a default, so GROVE, MIRE and any new constant silently get 0.25.
     */
    public double movementSpeed() {
        return switch (this) {
            case DUNES -> 0.28D;
            case RIME, CANYON -> 0.22D;
            case CANOPY -> 0.31D;
            default -> 0.25D;
        };
    }

    /**
     * A multiplier where 1.0 is the default size; CANYON at 1.25 is a quarter larger, and CANOPY
     * at 0.92 is slightly smaller.
     */
    public float renderScale() {
        return switch (this) {
            case RIME -> 1.15F;
            case CANYON -> 1.25F;
            case CANOPY -> 0.92F;
            default -> 1.0F;
        };
    }

    /**
     * Tags match any block in them, while Blocks constants match one block. Themes overlap: logs
     * provoke both GROVE and CANOPY, and RED_SAND provokes both DUNES and CANYON.
     */
    public boolean isProvokedBy(BlockState state) {
        return switch (this) {
            case GROVE -> state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES);
            case DUNES -> state.is(Blocks.SAND) || state.is(Blocks.RED_SAND) || state.is(Blocks.SANDSTONE) || state.is(Blocks.CACTUS);
            case RIME -> state.is(Blocks.SNOW) || state.is(Blocks.SNOW_BLOCK) || state.is(Blocks.ICE) || state.is(Blocks.PACKED_ICE) || state.is(Blocks.BLUE_ICE);
            case MIRE -> state.is(Blocks.MUD) || state.is(Blocks.CLAY) || state.is(Blocks.LILY_PAD) || state.is(Blocks.MANGROVE_LOG) || state.is(Blocks.MANGROVE_ROOTS);
            case CANYON -> state.is(BlockTags.TERRACOTTA) || state.is(Blocks.RED_SAND) || state.is(Blocks.GOLD_ORE) || state.is(Blocks.DEEPSLATE_GOLD_ORE);
            case CANOPY -> state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES) || state.is(Blocks.BAMBOO) || state.is(Blocks.COCOA);
        };
    }

    /**
     * This is checked separately from isProvokedBy, so one block may satisfy both, e.g. CACTUS for
     * DUNES. GROVE accepts any SaplingBlock subclass, while CANOPY accepts only the jungle
     * sapling.
     */
    public boolean isRestoredBy(BlockState state) {
        return switch (this) {
            case GROVE -> state.getBlock() instanceof SaplingBlock || state.is(Blocks.MOSS_BLOCK);
            case DUNES -> state.is(Blocks.CACTUS) || state.is(Blocks.DEAD_BUSH);
            case RIME -> state.is(Blocks.SNOW_BLOCK) || state.is(Blocks.POWDER_SNOW);
            case MIRE -> state.is(Blocks.MANGROVE_PROPAGULE) || state.is(Blocks.LILY_PAD);
            case CANYON -> state.is(Blocks.DEAD_BUSH) || state.is(Blocks.RED_SANDSTONE);
            case CANOPY -> state.is(Blocks.JUNGLE_SAPLING) || state.is(Blocks.BAMBOO) || state.is(Blocks.COCOA);
        };
    }

    /**
     * RIME and CANYON return the same RESISTANCE holder, so callers cannot tell those two themes
     * apart by effect alone.
     */
    public Holder<MobEffect> armorBonusEffect() {
        return switch (this) {
            case GROVE -> MobEffects.REGENERATION;
            case DUNES -> MobEffects.FIRE_RESISTANCE;
            case RIME -> MobEffects.RESISTANCE;
            case MIRE -> MobEffects.WATER_BREATHING;
            case CANYON -> MobEffects.RESISTANCE;
            case CANOPY -> MobEffects.SPEED;
        };
    }

    /**
     * This matches on the constant name, not the id field; the two agree for all six themes.
     * Locale.ROOT keeps 'rime' mapping to RIME even under a Turkish default locale, where i would
     * uppercase to a dotted capital. An unknown name makes valueOf throw IllegalArgumentException,
     * and a null id throws NullPointerException.
     */
    public static WildTheme byId(String id) {
        return valueOf(id.toUpperCase(Locale.ROOT));
    }
}
