package dev.milavia.wardensofthewilds.guide;

import dev.milavia.wardensofthewilds.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "wardensofthewilds", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GuidebookEvents {
    private GuidebookEvents() {
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are handled.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Only the primary provider hands out the guide, so a player gets one book even with
        // several providers installed.
        if (!AstorGuidebookItem.isPrimaryProvider("wardensofthewilds")) {
            return;
        }
        CompoundTag root = player.getPersistentData();
        CompoundTag persistent = root.m_128469_("PlayerPersisted");
        if (persistent.m_128471_(AstorGuidebookItem.RECEIVED_TAG)) {
            return;
        }

        // A guide from any provider already carried counts, and the flag is still set below, so
        // the book is given at most once.
        boolean already = player.m_150109_().f_35974_.stream().anyMatch(AstorGuidebookItem::isGuide)
                || player.m_150109_().f_35976_.stream().anyMatch(AstorGuidebookItem::isGuide);
        if (!already) {
            ItemStack guide = new ItemStack(ModItems.ASTOR_GUIDEBOOK.get());
            if (!player.m_36356_(guide)) {
                player.m_36176_(guide, false);
            }
        }

        persistent.m_128379_(AstorGuidebookItem.RECEIVED_TAG, true);
        // Putting the sub-tag back stores it even when the lookup above created it new.
        root.m_128365_("PlayerPersisted", persistent);
    }
}
