/*
 * Opens a loot-table cache on right-click. On the server it rolls the table given at construction,
 * with the player as origin and entity and with the player's luck. It hands each rolled stack to
 * ItemDelivery.giveOrDrop, removes one cache outside creative mode and reports how many stacks
 * came out, in the item's colour. The client side returns SUCCESS without rolling.
 */
package dev.milavia.wardensofthewilds.item;

import dev.milavia.wardensofthewilds.util.ItemDelivery;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * A sealed cache. Opening it rolls the cache's own loot table and hands every
 * reward to the player, dropping what does not fit.
 */
public final class WardenCacheItem extends Item {

    /**
     * Resolved through the server's reloadable registries on every open rather than held as a
     * table.
     */
    private final Identifier lootTable;
    /**
     * Styles only the opening message; the tooltip lines use fixed grays.
     */
    private final ChatFormatting color;

    public WardenCacheItem(Identifier lootTable, ChatFormatting color, Properties properties) {
        super(properties);
        this.lootTable = lootTable;
        this.color = color;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }

        LootTable table = serverLevel.getServer().reloadableRegistries()
                .getLootTable(ResourceKey.create(Registries.LOOT_TABLE, lootTable));
        // ORIGIN is the parameter the CHEST set requires; THIS_ENTITY and luck serve tables that
        // test the opener or scale with luck.
        LootParams params = new LootParams.Builder(serverLevel)
                .withParameter(LootContextParams.ORIGIN, player.position())
                .withParameter(LootContextParams.THIS_ENTITY, player)
                .withLuck(player.getLuck())
                .create(LootContextParamSets.CHEST);
        List<ItemStack> rolled = table.getRandomItems(params);
        // Each stack is delivered separately. The size sent in the message below counts stacks,
        // not items.
        rolled.forEach(stack -> ItemDelivery.giveOrDrop(serverPlayer, stack));

        // Creative players keep the cache but still get the 12-tick cooldown.
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
        }
        player.getCooldowns().addCooldown(held, 12);

        serverPlayer.sendSystemMessage(Component.translatable("message.wardensofthewilds.cache_opened",
                rolled.size()).withStyle(color));
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.wardensofthewilds.cache").withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.translatable("tooltip.wardensofthewilds.cache_hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
