/*
 * Summons a themed Wild Warden when used on a block, after server-side checks that each end with
 * FAIL and a chat message. Rituals must be enabled in config, the clicked block must be the
 * theme's altar, some definition of the theme must list the altar's biome, and no Warden of the
 * theme may be within 48 blocks. A passing use spawns the theme's entity type on top of the altar.
 * It is anchored there, flagged as ritual-summoned, persistent and targeting the user. Particles
 * and sound follow, and one sigil is consumed outside creative mode.
 */
package dev.milavia.wardensofthewilds.item;

import dev.milavia.wardensofthewilds.config.WWConfig;
import dev.milavia.wardensofthewilds.data.WardenDefinitionManager;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;
import dev.milavia.wardensofthewilds.registry.ModEntities;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * The summoning rite. Used on the theme's altar block in one of that Warden's
 * biomes, it awakens the Warden there, unless one of the same theme is already
 * nearby.
 */
public final class WardenSigilItem extends Item {

    /**
     * Chooses the altar block, accepted biomes, entity type, colours and sound pitch.
     */
    private final WildTheme theme;

    public WardenSigilItem(WildTheme theme, Properties properties) {
        super(properties);
        this.theme = theme;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Returns PASS rather than FAIL when the use has no server player, and sends no message.
        if (!(level instanceof ServerLevel serverLevel)
                || !(context.getPlayer() instanceof ServerPlayer player)) {
            return InteractionResult.PASS;
        }
        BlockPos altar = context.getClickedPos();

        if (!WWConfig.RITUALS_ENABLED.get()) {
            player.sendSystemMessage(Component.translatable("message.wardensofthewilds.ritual_disabled")
                    .withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }
        if (!serverLevel.getBlockState(altar).is(theme.altarBlock())) {
            player.sendSystemMessage(Component.translatable("message.wardensofthewilds.wrong_altar",
                    theme.altarBlock().getName()).withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }
        // The biome at the altar block decides the check, not the biome where the player stands.
        Identifier biome = serverLevel.getBiome(altar).unwrapKey()
                .orElseThrow()
                .identifier();
        // Any one matching definition is enough, so a theme spread over several definitions
        // accepts the union of their biome lists.
        boolean biomeSupported = WardenDefinitionManager.all().stream()
                .anyMatch(def -> def.theme() == theme && def.biomes().contains(biome));
        if (!biomeSupported) {
            player.sendSystemMessage(Component.translatable("message.wardensofthewilds.wrong_biome")
                    .withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }
        // AABB(altar) is the single block cube; inflating it by 48 gives a 97-block box centred on
        // it. Only Wardens of this theme count, so other themes may share the area.
        boolean alreadyThere = !serverLevel.getEntitiesOfClass(WildWardenEntity.class,
                new AABB(altar).inflate(48), warden -> warden.getTheme() == theme).isEmpty();
        if (alreadyThere) {
            player.sendSystemMessage(Component.translatable("message.wardensofthewilds.arena_occupied")
                    .withStyle(ChatFormatting.YELLOW));
            return InteractionResult.FAIL;
        }

        WildWardenEntity warden = ModEntities.typeFor(theme).get().create(serverLevel, EntitySpawnReason.TRIGGERED);
        // A null from create ends the use with FAIL, no message, and the sigil kept.
        if (warden == null) {
            return InteractionResult.FAIL;
        }
        // Centred on the altar's top face. Adding 180 to the player's yaw turns the Warden toward
        // the player.
        warden.snapTo(altar.getX() + 0.5, altar.getY() + 1.0, altar.getZ() + 0.5, player.getYRot() + 180f, 0f);
        warden.setArenaAnchor(altar.above());
        warden.setRitualSummoned(true);
        warden.setTarget(player);
        // All setup comes before addFreshEntity, so the entity joins the world already configured.
        warden.setPersistenceRequired();
        serverLevel.addFreshEntity(warden);

        serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                warden.getX(), warden.getY() + 1.0, warden.getZ(), 80, 1.5, 1.0, 1.5, 0.05);
        // Pitch rises 0.07 per theme ordinal: 0.6 for the first theme, 0.74 for the third.
        serverLevel.playSound(null, altar, SoundEvents.RESPAWN_ANCHOR_SET_SPAWN,
                SoundSource.HOSTILE, 1.4f, 0.6f + theme.ordinal() * 0.07f);

        if (!player.getAbilities().instabuild) {
            context.getItemInHand().shrink(1);
        }
        player.sendSystemMessage(Component.translatable("message.wardensofthewilds.ritual_awakened",
                warden.getDisplayName()).withStyle(theme.color()));
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.wardensofthewilds.sigil",
                theme.altarBlock().getName()).withStyle(theme.color()));
        tooltip.accept(Component.translatable("tooltip.wardensofthewilds.sigil_hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
