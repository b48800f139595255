// Stand-in for Minecraft's DamageSource (not the game's code): the attacker and the damage tags of one hit.
package net.minecraft.world.damagesource;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Tags are given per hit here, while in the game they come from the DamageType the source holds.
 */
public class DamageSource {
    private final @Nullable Entity attacker;
    private final List<TagKey<DamageType>> tags;

    private DamageSource(@Nullable Entity attacker, List<TagKey<DamageType>> tags) {
        this.attacker = attacker;
        this.tags = tags;
    }

    @SafeVarargs
    public static DamageSource of(@Nullable Entity attacker, TagKey<DamageType>... tags) {
        return new DamageSource(attacker, List.of(tags));
    }

    public static DamageSource mobAttack(Entity mob) { return of(mob); }

    public static DamageSource playerAttack(Player player) { return of(player); }

    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }

    public @Nullable Entity getEntity() { return attacker; }
}
