/*
 * Builds one ArmorMaterial per theme when the enum loads. All materials share the netherite equip
 * sound and one defense layout: 3 for boots and helmet, 8 for chestplate and 6 for leggings,
 * except that CANYON raises the chestplate to 9 and CANOPY lowers the leggings to 5. Each constant
 * supplies durability, enchantability, toughness and knockback resistance, and forTheme maps a
 * theme back to its material.
 */
package dev.milavia.wardensofthewilds.armor;

import dev.milavia.wardensofthewilds.entity.WildTheme;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

public enum WildArmorMaterial {
    GROVE(WildTheme.GROVE, 24, 15, 1.5F, 0.05F),
    DUNES(WildTheme.DUNES, 22, 18, 1.0F, 0.0F),
    RIME(WildTheme.RIME, 28, 12, 2.5F, 0.08F),
    MIRE(WildTheme.MIRE, 25, 16, 1.5F, 0.0F),
    CANYON(WildTheme.CANYON, 32, 10, 3.0F, 0.12F),
    CANOPY(WildTheme.CANOPY, 21, 20, 1.0F, 0.0F);

    private final WildTheme theme;
    private final ArmorMaterial material;

    WildArmorMaterial(WildTheme theme, int durability, int enchantability, float toughness, float knockbackResistance) {
        this.theme = theme;
        Identifier id = Identifier.fromNamespaceAndPath("wardensofthewilds", theme.armorId());
        // Repairs are tied to a per-theme item tag, so which items repair a set is decided by that
        // tag's contents rather than here.
        TagKey<Item> repairs = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("wardensofthewilds", "repairs_" + theme.armorId() + "_armor"));
        ResourceKey<EquipmentAsset> asset = ResourceKey.create(EquipmentAssets.ROOT_ID, id);
        // Set totals: CANYON gets 3+6+9+3 = 21, CANOPY gets 3+5+8+3 = 19, and every other theme
        // gets 20.
        int chest = theme == WildTheme.CANYON ? 9 : 8;
        int legs = theme == WildTheme.CANOPY ? 5 : 6;
        this.material = new ArmorMaterial(
                durability,
                Map.of(
                        ArmorType.BOOTS, 3,
                        ArmorType.LEGGINGS, legs,
                        ArmorType.CHESTPLATE, chest,
                        ArmorType.HELMET, 3
                ),
                enchantability,
                SoundEvents.ARMOR_EQUIP_NETHERITE,
                toughness,
                knockbackResistance,
                repairs,
                asset
        );
    }

    public WildTheme theme() {
        return theme;
    }

    public ArmorMaterial material() {
        return material;
    }

    /**
     * Relies on each WildTheme name matching a constant here; valueOf throws
     * IllegalArgumentException for a name with no match.
     */
    public static ArmorMaterial forTheme(WildTheme theme) {
        return valueOf(theme.name()).material();
    }
}
