/*
 * Armor piece whose humanoid armor stats come from the theme's material for the given slot. Its
 * two-line tooltip is drawn in the theme's colour.
 */
package dev.milavia.wardensofthewilds.item;

import dev.milavia.wardensofthewilds.armor.WildArmorMaterial;
import dev.milavia.wardensofthewilds.entity.WildTheme;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.ArmorType;

/**
 * A humanoid armor piece of a theme's set; its tooltip names the set size and
 * the theme's set bonus.
 */
public final class WildArmorItem extends Item {

    private final WildTheme theme;

    public WildArmorItem(WildTheme theme, ArmorType armorType, Properties properties) {
        // humanoidArmor is applied to the properties before they reach super, so material and slot
        // are fixed once the piece is built.
        super(properties.humanoidArmor(WildArmorMaterial.forTheme(theme), armorType));
        this.theme = theme;
    }

    public WildTheme theme() {
        return theme;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        // The set size is a fixed 4 passed as the translation argument. The bonus line's key is
        // built from the theme id.
        tooltip.accept(Component.translatable("tooltip.wardensofthewilds.armor_set",
                4).withStyle(theme.color()));
        tooltip.accept(Component.translatable("tooltip.wardensofthewilds.set_bonus." + theme.id())
                .withStyle(ChatFormatting.GRAY));
    }
}
