package dev.milavia.wardensofthewilds.event;

import dev.milavia.wardensofthewilds.anger.BiomeAnger;
import dev.milavia.wardensofthewilds.config.WWConfig;
import dev.milavia.wardensofthewilds.data.WardenDefinition;
import dev.milavia.wardensofthewilds.data.WardenDefinitionManager;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;
import dev.milavia.wardensofthewilds.item.WildArmorItem;
import dev.milavia.wardensofthewilds.registry.ModEntities;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Everything that reads the biomes, all of it server-side (per player — anger is personal):
 *
 * <ul>
 *   <li>Breaking the biome's provoking blocks raises that biome's anger; placing restoring blocks lowers it.</li>
 *   <li>Killing an animal in that biome raises it too.</li>
 *   <li>Crossing the threshold calls the warden <em>out of the wild itself</em> (once per cooldown).</li>
 *   <li>A full set of one theme's armor grants that theme's bonus effect: Mire also shrugs off poison,
 *       Rime cannot freeze, Canopy gains jump boost.</li>
 * </ul>
 *
 * <p>Every bonus effect lasts 5 s and is refreshed every 2 s, so a stripped set drops it in seconds; each
 * uses ambient = true / show particles = false / show icon = true.
 */
@Mod.EventBusSubscriber(modid = "wardensofthewilds")
public final class WildEvents {
    @SubscribeEvent
    public static void onReloadListeners(final AddReloadListenerEvent event) {
        // A fresh manager is added on each reload, so warden definitions follow datapack reloads.
        event.addListener(new WardenDefinitionManager());
    }

    @SubscribeEvent
    public static void onBlockBreak(final BlockEvent.BreakEvent event) {
        // Creative players never change anger. Client-side events are also skipped.
        if (!(event.getPlayer() instanceof final ServerPlayer player) || player.isCreative()) {
            return;
        }
        if (!(event.getLevel() instanceof final ServerLevel level)) {
            return;
        }
        // The biome is read at the broken block, not at the player.
        definitionAt(level, event.getPos()).filter(definition -> definition.theme().isProvokedBy(event.getState()))
                .ifPresent(definition -> changeAnger(player, definition, WWConfig.BLOCK_BREAK_ANGER.get(), true));
    }

    @SubscribeEvent
    public static void onBlockPlace(final BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof final ServerPlayer player) || player.isCreative()) {
            return;
        }
        if (!(event.getLevel() instanceof final ServerLevel level)) {
            return;
        }
        // The delta is negative and canAwaken is false, so restoring a biome can never summon a
        // warden.
        definitionAt(level, event.getPos()).filter(definition -> definition.theme().isRestoredBy(event.getPlacedBlock()))
                .ifPresent(definition -> changeAnger(player, definition, -WWConfig.RESTORATION_REDUCTION.get(), false));
    }

    @SubscribeEvent
    public static void onAnimalDeath(final LivingDeathEvent event) {
        // Only a player who is the source entity counts, so kills by other mobs or tamed pets are
        // ignored.
        if (!(event.getEntity() instanceof Animal) || !(event.getSource().getEntity() instanceof final ServerPlayer player)) {
            return;
        }
        // The kill itself can wake the guardian; the biome is taken at the victim's position.
        definitionAt(player.level(), event.getEntity().blockPosition())
                .ifPresent(definition -> changeAnger(player, definition, WWConfig.ANIMAL_KILL_ANGER.get(), true));
    }

    @SubscribeEvent
    public static void onClone(final PlayerEvent.Clone event) {
        if (event.getEntity() instanceof final ServerPlayer player) {
            // Anger and cooldowns are copied from the old player object so they survive death and
            // dimension changes.
            BiomeAnger.loadSnapshot(player, BiomeAnger.saveSnapshot(event.getOriginal()));
        }
    }

    /** Set bonus effects, every 2 s while a complete set is worn. */
    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent.Post event) {
        // 40 ticks is 2 s at 20 TPS. Turning the config off stops the refresh, and the effect then
        // runs out on its own.
        if (!(event.player() instanceof final ServerPlayer player) || player.tickCount % 40 != 0
                || !WWConfig.ARMOR_SET_BONUSES.get()) {
            return;
        }
        fullSetTheme(player).ifPresent(theme -> {
            // 5 s duration refreshed every 2 s, so the bonus lapses soon after the set comes off.
            player.addEffect(new MobEffectInstance(theme.armorBonusEffect(), 100, 0, true, false, true));
            switch (theme) {
                case MIRE -> player.removeEffect(MobEffects.POISON);
                // This clears freeze ticks already built up, so powder snow cannot keep stacking.
                case RIME -> player.setTicksFrozen(0);
                case CANOPY -> player.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 100, 0, true, false, true));
            }
        });
    }

    public static Optional<WardenDefinition> definitionAt(final ServerLevel level, final BlockPos pos) {
        // A biome without a registry key or a matching definition yields empty, so it never
        // changes anger.
        return level.getBiome(pos).unwrapKey().map(key -> key.identifier()).flatMap(WardenDefinitionManager::forBiome);
    }

    private static void changeAnger(final ServerPlayer player, final WardenDefinition definition, final int delta, final boolean canAwaken) {
        final WildTheme theme = definition.theme();
        // The value is read before add so the message check can compare both sides.
        final int before = BiomeAnger.get(player, theme);
        final int after = BiomeAnger.add(player, theme, delta);
        final int threshold = threshold(definition);

        // Chat reports each time anger crosses a multiple of ten, and at zero.
        if (after / 10 != before / 10 || after == 0) {
            player.sendSystemMessage(Component.translatable(delta >= 0 ? "message.wardensofthewilds.anger_rises" : "message.wardensofthewilds.anger_falls",
                    Component.translatable("theme.wardensofthewilds." + theme.id()), after, threshold).withStyle(theme.color()));
        }

        // Every raise at or above the threshold tries to awaken. The config, cooldown and
        // nearby-warden checks decide whether one actually spawns.
        if (canAwaken && after >= threshold) {
            awakenFromAnger(player, definition);
        }
    }

    private static void awakenFromAnger(final ServerPlayer player, final WardenDefinition definition) {
        if (!WWConfig.NATURAL_RETALIATION.get()) {
            return;
        }
        final ServerLevel level = player.level();
        final WildTheme theme = definition.theme();
        // The cooldown is kept per player and per theme and is compared in game time ticks.
        if (level.getGameTime() < BiomeAnger.cooldownUntil(player, theme)) {
            return;
        }
        // Only one guardian of this theme within 64 blocks.
        if (!level.getEntitiesOfClass(WildWardenEntity.class, player.getBoundingBox().inflate(64), w -> w.getTheme() == theme).isEmpty()) {
            return;
        }

        final WildWardenEntity warden = ModEntities.typeFor(theme).get().create(level, EntitySpawnReason.EVENT);
        if (warden == null) {
            return;
        }
        // Emerge eight blocks off on each axis, on the surface.
        final int offsetX = level.getRandom().nextBoolean() ? 8 : -8;
        final int offsetZ = level.getRandom().nextBoolean() ? 8 : -8;
        // NO_LEAVES puts the warden on the ground under a tree canopy rather than on top of the
        // leaves.
        final BlockPos spawn = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, player.blockPosition().offset(offsetX, 0, offsetZ));
        // The +0.5 centres it on the block. Adding 180° to the player's yaw points the warden back
        // toward the player.
        warden.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, player.getYRot() + 180F, 0F);
        warden.setArenaAnchor(spawn);
        warden.setTarget(player);
        warden.setPersistenceRequired();
        level.addFreshEntity(warden);
        level.sendParticles(ParticleTypes.SOUL, warden.getX(), warden.getY() + 1, warden.getZ(), 100, 2, 1.2, 2, 0.06);
        level.playSound(null, spawn, SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 1.5F, 0.8F);

        // Drop anger to a quarter of the threshold and start the resummon cooldown.
        BiomeAnger.set(player, theme, threshold(definition) / 4);
        BiomeAnger.setCooldown(player, theme, level.getGameTime() + WWConfig.RESUMMON_COOLDOWN_TICKS.get());
        player.sendSystemMessage(Component.translatable("message.wardensofthewilds.guardian_awakened", warden.getDisplayName())
                .withStyle(ChatFormatting.RED));
    }

    private static int threshold(final WardenDefinition definition) {
        // For example 80 × 1.5 gives 120. max(1) stops a tiny multiplier from rounding down to 0,
        // which would make every raise try to awaken.
        return Math.max(1, (int) Math.round(definition.angerThreshold() * WWConfig.ANGER_THRESHOLD_MULTIPLIER.get()));
    }

    /** The one theme whose entire armor set is worn, or empty. Requires all four slots. */
    private static Optional<WildTheme> fullSetTheme(final ServerPlayer player) {
        // Slot 0 is the head, and its item decides which theme the other three must match.
        final ItemStack[] slots = {player.getItemBySlot(EquipmentSlot.HEAD), player.getItemBySlot(EquipmentSlot.CHEST),
                player.getItemBySlot(EquipmentSlot.LEGS), player.getItemBySlot(EquipmentSlot.FEET)};
        if (!(slots[0].getItem() instanceof final WildArmorItem first)) {
            return Optional.empty();
        }
        final WildTheme theme = first.theme();
        // Slot 0 is checked again here, which always passes once it has been accepted above.
        for (final ItemStack slot : slots) {
            if (!(slot.getItem() instanceof final WildArmorItem part) || part.theme() != theme) {
                return Optional.empty();
            }
        }
        return Optional.of(theme);
    }

    private WildEvents() {}
}
