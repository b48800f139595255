/*
 * Reports, on a server-side right-click, one chat line per theme: its stored anger value against
 * the theme's scaled threshold, a ten-cell bar and a colour set by how close it is.
 * highestPressure runs first to choose the theme marked with an arrow. The loop then recomputes
 * each ratio, capped at 1, for display and for the sound's pitch. Thresholds come from the first
 * loaded definition of each theme. On the client nothing happens beyond returning SUCCESS.
 */
package dev.milavia.wardensofthewilds.item;

import dev.milavia.wardensofthewilds.anger.BiomeAnger;
import dev.milavia.wardensofthewilds.config.WWConfig;
import dev.milavia.wardensofthewilds.data.WardenDefinition;
import dev.milavia.wardensofthewilds.data.WardenDefinitionManager;
import dev.milavia.wardensofthewilds.entity.WildTheme;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * “Read the land” — right-click to see how every Warden's anger gauge stands
 * against its threshold, with the theme under the highest pressure marked.
 */
public final class BiomeGaugeItem extends Item {

    public BiomeGaugeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendSystemMessage(Component.translatable("message.wardensofthewilds.gauge_header")
                    .withStyle(ChatFormatting.GOLD));
            // Ranked on uncapped ratios, so a theme at 150/100 still outranks one at 100/100 even
            // though both bars look full.
            WildTheme loudest = highestPressure(player);
            float loudestPressure = 0f;
            for (WildTheme theme : WildTheme.values()) {
                int value = BiomeAnger.get(player, theme);
                int threshold = threshold(theme);
                // Capped so the bar and colour saturate: 130 against a threshold of 100 gives 1.0,
                // while 30/100 gives 0.3.
                float pressure = Math.min(1f, value / (float) threshold);
                loudestPressure = Math.max(loudestPressure, pressure);
                Component gauge = Component.literal((theme == loudest ? "▶ " : "  ")
                        + value + "/" + threshold + " " + pressureBar(pressure))
                        .withStyle(pressureColor(pressure));
                serverPlayer.sendSystemMessage(Component.translatable(
                        "message.wardensofthewilds.gauge_line",
                        Component.translatable("theme.wardensofthewilds." + theme.id()), gauge)
                        .withStyle(theme.color()));
            }
            // Pitch follows the highest capped pressure, from 0.75 when every gauge is empty to
            // 1.40 when any is full.
            level.playSound(null, player.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP,
                    SoundSource.PLAYERS, 0.45f, 0.75f + loudestPressure * 0.65f);
            player.getCooldowns().addCooldown(stack, 10);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.wardensofthewilds.gauge")
                .withStyle(ChatFormatting.GRAY));
    }

    /**
     * Strict greater-than keeps the earliest theme in declaration order on ties. Starting best at
     * -1 lets the first theme win even when every value is zero.
     */
    private static WildTheme highestPressure(Player player) {
        WildTheme loudest = WildTheme.GROVE;
        float best = -1f;
        for (WildTheme theme : WildTheme.values()) {
            float pressure = BiomeAnger.get(player, theme) / (float) threshold(theme);
            if (pressure > best) {
                best = pressure;
                loudest = theme;
            }
        }
        return loudest;
    }

    /**
     * Falls back to 100 when no definition has this theme, then scales by the config multiplier
     * and rounds. The floor of 1 keeps both ratio divisions off zero. For example, base 200 with
     * multiplier 0.5 gives 100, and base 100 with multiplier 0.001 rounds to 0 and becomes 1.
     */
    private static int threshold(WildTheme theme) {
        int base = WardenDefinitionManager.all().stream()
                .filter(definition -> definition.theme() == theme)
                .findFirst()
                .map(WardenDefinition::angerThreshold)
                .orElse(100);
        return Math.max(1, (int) Math.round(base * WWConfig.ANGER_THRESHOLD_MULTIPLIER.get()));
    }

    private static String pressureBar(float pressure) {
        // Rounds to tenths of the bar: 0.34 gives 3 filled and 7 empty cells. The clamp keeps both
        // repeat counts within 0 to 10.
        int filled = Math.max(0, Math.min(10, Math.round(pressure * 10f)));
        return "◆".repeat(filled) + "◇".repeat(10 - filled);
    }

    private static ChatFormatting pressureColor(float pressure) {
        if (pressure >= 1f) {
            return ChatFormatting.RED;
        }
        if (pressure >= 0.75f) {
            return ChatFormatting.GOLD;
        }
        if (pressure >= 0.4f) {
            return ChatFormatting.YELLOW;
        }
        return ChatFormatting.GREEN;
    }
}
