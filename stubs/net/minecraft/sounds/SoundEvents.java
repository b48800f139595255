// Stand-in for Minecraft's SoundEvents (not the game's code): the sound ids the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only these sounds exist, and none is registered: each holder is a direct one built from the id,
 * while the game's come from the sound registry.
 */
public final class SoundEvents {
    private static final ResourceKey<Registry<SoundEvent>> REGISTRY = ResourceKey.createRegistryKey(Identifier.parse("sound_event"));
    public static final SoundEvent AZALEA_LEAVES_BREAK = of("block.azalea_leaves.break");
    public static final SoundEvent HUSK_AMBIENT = of("entity.husk.ambient");
    public static final SoundEvent GLASS_BREAK = of("block.glass.break");
    public static final SoundEvent SLIME_SQUISH = of("entity.slime.squish");
    public static final SoundEvent RAVAGER_ROAR = of("entity.ravager.roar");
    public static final SoundEvent WARDEN_EMERGE = of("entity.warden.emerge");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final SoundEvent RESPAWN_ANCHOR_SET_SPAWN = of("block.respawn_anchor.set_spawn");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = holder("entity.generic.explode");
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = holder("item.armor.equip_netherite");

    private static SoundEvent of(String name) {
        return new SoundEvent(Identifier.parse(name));
    }

    private static Holder<SoundEvent> holder(String name) {
        SoundEvent sound = of(name);
        return Holder.direct(ResourceKey.create(REGISTRY, sound.location()), sound);
    }

    private SoundEvents() {}
}
