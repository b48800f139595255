// Stand-in for Minecraft's ParticleTypes (not the game's code): the particle ids the mod sends.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType COMPOSTER = of("composter");
    public static final SimpleParticleType ASH = of("ash");
    public static final SimpleParticleType SNOWFLAKE = of("snowflake");
    public static final SimpleParticleType SPORE_BLOSSOM_AIR = of("spore_blossom_air");
    public static final SimpleParticleType CRIT = of("crit");
    public static final SimpleParticleType HAPPY_VILLAGER = of("happy_villager");
    public static final SimpleParticleType SOUL = of("soul");
    public static final SimpleParticleType SOUL_FIRE_FLAME = of("soul_fire_flame");

    /**
     * Registers nothing, unlike the game, which puts each type in the particle type registry.
     */
    private static SimpleParticleType of(String name) {
        return new SimpleParticleType(Identifier.parse(name));
    }

    private ParticleTypes() {}
}
