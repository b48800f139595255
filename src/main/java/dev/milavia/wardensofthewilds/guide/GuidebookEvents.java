/*
 * Gives each player one guidebook on their first server-side login, but only when this mod is the
 * selected primary provider. The "already received" flag lives in the player's persistent data
 * under a `PlayerPersisted` compound. The flag is set even when the player already carries a
 * guide, so no later login gives another.
 */
package dev.milavia.wardensofthewilds.guide;

import dev.prirofen.generatedguide.wardensofthewilds.AstorGuideBootstrap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "wardensofthewilds", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GuidebookEvents {
    private GuidebookEvents() {
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server players are handled; any other entity returns early.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // When several provider mods are loaded, only the primary one hands out a book, so a
        // player gets at most one.
        if (!AstorGuideBootstrap.MOD_ID.equals(AstorGuideBootstrap.primaryProvider())) {
            return;
        }
        CompoundTag root = player.getPersistentData();
        CompoundTag persistent = root.getCompoundOrEmpty("PlayerPersisted");
        if (persistent.getBooleanOr(AstorGuideBootstrap.RECEIVED_TAG, false)) {
            return;
        }

        // Scans the main inventory and the offhand for any provider's guide before creating a new
        // one.
        boolean already = player.getInventory().items.stream().anyMatch(AstorGuideBootstrap::isGuide)
                || player.getInventory().offhand.stream().anyMatch(AstorGuideBootstrap::isGuide);
        if (!already) {
            ItemStack guide = new ItemStack(BuiltInRegistries.ITEM.getValue(AstorGuideBootstrap.GUIDE_ID));
            // If the inventory has no room, the book is dropped at the player instead.
            if (!player.addItem(guide)) {
                player.drop(guide, false);
            }
        }

        persistent.putBoolean(AstorGuideBootstrap.RECEIVED_TAG, true);
        // Stores the compound back on the root, so the flag persists even when the lookup above
        // produced a new compound.
        root.put("PlayerPersisted", persistent);
    }
}
