// Stand-in for Minecraft's MobEffects (not the game's code): the effect holders the mod applies.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Each effect is a direct holder of an empty MobEffect that is registered nowhere, while the
 * game's holders come from the mob effect registry.
 */
public final class MobEffects {
    private static final ResourceKey<Registry<MobEffect>> REGISTRY = ResourceKey.createRegistryKey(Identifier.parse("mob_effect"));
    public static final Holder<MobEffect> SPEED = of("speed");
    public static final Holder<MobEffect> SLOWNESS = of("slowness");
    public static final Holder<MobEffect> MINING_FATIGUE = of("mining_fatigue");
    public static final Holder<MobEffect> JUMP_BOOST = of("jump_boost");
    public static final Holder<MobEffect> NAUSEA = of("nausea");
    public static final Holder<MobEffect> REGENERATION = of("regeneration");
    public static final Holder<MobEffect> RESISTANCE = of("resistance");
    public static final Holder<MobEffect> FIRE_RESISTANCE = of("fire_resistance");
    public static final Holder<MobEffect> WATER_BREATHING = of("water_breathing");
    public static final Holder<MobEffect> BLINDNESS = of("blindness");
    public static final Holder<MobEffect> WEAKNESS = of("weakness");
    public static final Holder<MobEffect> POISON = of("poison");

    private static Holder<MobEffect> of(String name) {
        return Holder.direct(ResourceKey.create(REGISTRY, Identifier.parse(name)), new MobEffect());
    }

    private MobEffects() {}
}
