// Stand-in for Minecraft's DamageTypeTags (not the game's code): the damage tags a DamageSource can carry.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(Identifier.parse("damage_type"));
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.create(REGISTRY, Identifier.parse("is_projectile"));
    public static final TagKey<DamageType> IS_FREEZING = TagKey.create(REGISTRY, Identifier.parse("is_freezing"));

    private DamageTypeTags() {}
}
