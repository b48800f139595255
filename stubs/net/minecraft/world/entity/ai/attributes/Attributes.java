// Stand-in for Minecraft's Attributes (not the game's code): the attribute holders entities use.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Attributes {
    private static final ResourceKey<Registry<Attribute>> REGISTRY = ResourceKey.createRegistryKey(Identifier.parse("attribute"));
    public static final Holder<Attribute> MAX_HEALTH = of("max_health", 20.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = of("attack_damage", 2.0);
    public static final Holder<Attribute> ARMOR = of("armor", 0.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = of("movement_speed", 0.7);
    public static final Holder<Attribute> FOLLOW_RANGE = of("follow_range", 32.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = of("knockback_resistance", 0.0);
    public static final Holder<Attribute> LUCK = of("luck", 0.0);

    /**
     * The game's attributes are ranged, with a minimum and a maximum that clamp values. These
     * carry only a default value.
     */
    private static Holder<Attribute> of(String name, double defaultValue) {
        return Holder.direct(ResourceKey.create(REGISTRY, Identifier.parse(name)), new Attribute(defaultValue));
    }

    private Attributes() {}
}
