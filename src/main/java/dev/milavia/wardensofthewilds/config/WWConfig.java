/*
 * Declares the mod's Forge config spec in three sections: biomeAnger, guardians and equipment.
 * Each entry has a default, and numeric entries also have an allowed range. The static block
 * defines every value and then builds SPEC. The public value fields are how the rest of the mod
 * reads the settings.
 */
package dev.milavia.wardensofthewilds.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class WWConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue BLOCK_BREAK_ANGER;
    public static final ForgeConfigSpec.IntValue ANIMAL_KILL_ANGER;
    public static final ForgeConfigSpec.IntValue RESTORATION_REDUCTION;
    public static final ForgeConfigSpec.DoubleValue ANGER_THRESHOLD_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue RESUMMON_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.DoubleValue BOSS_HEALTH_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue ARENA_RADIUS;
    public static final ForgeConfigSpec.BooleanValue NATURAL_RETALIATION;
    public static final ForgeConfigSpec.BooleanValue RITUALS_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ARMOR_SET_BONUSES;

    /**
     * Must be declared above the static block, which uses it; static initializers run in textual
     * order.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    static {
        // push and pop bracket each section, so an entry's full path is the section plus its name,
        // such as biomeAnger.blockBreakAnger.
        BUILDER.push("biomeAnger");
        BLOCK_BREAK_ANGER = BUILDER.comment("Anger gained when a theme-sensitive block is harvested.")
                .defineInRange("blockBreakAnger", 3, 0, 100);
        ANIMAL_KILL_ANGER = BUILDER.comment("Anger gained when a passive animal is killed in a mapped biome.")
                .defineInRange("animalKillAnger", 8, 0, 100);
        RESTORATION_REDUCTION = BUILDER.comment("Anger removed when a restorative block is placed.")
                .defineInRange("restorationReduction", 6, 0, 100);
        ANGER_THRESHOLD_MULTIPLIER = BUILDER.comment("Multiplier applied to datapack anger thresholds.")
                .defineInRange("angerThresholdMultiplier", 1.0D, 0.1D, 10.0D);
        // Measured in game ticks: at 20 ticks per second the default of 12000 is 10 minutes and
        // the maximum of 240000 is 200 minutes.
        RESUMMON_COOLDOWN_TICKS = BUILDER.comment("Per-player cooldown after a guardian awakens.")
                .defineInRange("resummonCooldownTicks", 12000, 0, 240000);
        NATURAL_RETALIATION = BUILDER.comment("If false, anger is tracked but cannot automatically awaken a guardian.")
                .define("naturalRetaliation", true);
        BUILDER.pop();

        BUILDER.push("guardians");
        BOSS_HEALTH_MULTIPLIER = BUILDER.comment("Health multiplier applied when a guardian enters the world.")
                .defineInRange("bossHealthMultiplier", 1.0D, 0.1D, 20.0D);
        ARENA_RADIUS = BUILDER.comment("Maximum distance a guardian can travel from its awakening anchor.")
                .defineInRange("arenaRadius", 28, 10, 96);
        RITUALS_ENABLED = BUILDER.comment("Allow trophies to be turned into repeatable biome ritual sigils.")
                .define("ritualsEnabled", true);
        BUILDER.pop();

        BUILDER.push("equipment");
        ARMOR_SET_BONUSES = BUILDER.comment("Enable passive bonuses from wearing all four pieces of a themed set.")
                .define("armorSetBonuses", true);
        BUILDER.pop();

        // Built only after every define and the final pop, so the spec holds all three sections.
        SPEC = BUILDER.build();
    }

    private WWConfig() {
    }
}
