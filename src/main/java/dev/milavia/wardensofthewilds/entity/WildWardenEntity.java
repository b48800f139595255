/*
 * A themed boss monster whose six WildTheme values choose its stats, on-hit effects, damage rules,
 * periodic area ability, particles, sound and boss-bar colour. Each server AI step applies the
 * configured health multiplier once, pins an arena anchor, leashes the mob to that anchor, updates
 * the boss-bar progress and fires the area ability once every 120 ticks. The boss bar follows
 * which players are tracking the entity, and it is renamed whenever the display name can change.
 * The anchor, ritual flag and health-configured flag are kept in save data, so a reloaded boss
 * keeps its arena and is not healed back to full.
 */
package dev.milavia.wardensofthewilds.entity;

import dev.milavia.wardensofthewilds.config.WWConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public final class WildWardenEntity extends Monster {
    private final WildTheme theme;
    private final ServerBossEvent bossEvent;
    /**
     * Stays null until setArenaAnchor is called or the first AI step falls back to the boss's
     * current block position.
     */
    private @Nullable BlockPos arenaAnchor;
    private boolean ritualSummoned;
    /**
     * Ensures the health multiplier is applied only once. Because it is saved, a reloaded boss
     * keeps its current health instead of being reset to full.
     */
    private boolean configuredHealth;

    public WildWardenEntity(final EntityType<? extends Monster> type, final Level level, final WildTheme theme) {
        super(type, level);
        this.theme = theme;
        // The reward grows with the theme's ordinal: ordinal 0 gives 40 and ordinal 5 gives 40 +
        // 20 = 60.
        this.xpReward = 40 + theme.ordinal() * 4;
        // The bar starts with no viewers; players are added only through startSeenByPlayer.
        this.bossEvent = new ServerBossEvent(getUUID(), getDisplayName(), bossColor(theme), BossEvent.BossBarOverlay.NOTCHED_10);
    }

    /**
     * MAX_HEALTH here is the unscaled theme value, and ensureConfiguredHealth later multiplies it
     * by the config value. Knockback resistance is 0.85 for CANYON and 0.45 for every other theme.
     */
    public static AttributeSupplier.Builder attributesFor(final WildTheme theme) {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, theme.maxHealth())
                .add(Attributes.ATTACK_DAMAGE, theme.attackDamage())
                .add(Attributes.ARMOR, theme.armor())
                .add(Attributes.MOVEMENT_SPEED, theme.movementSpeed())
                .add(Attributes.FOLLOW_RANGE, 42.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, theme == WildTheme.CANYON ? 0.85D : 0.45D);
    }

    public WildTheme getTheme() { return theme; }

    /**
     * Stores an immutable copy so that a mutable position the caller keeps reusing cannot move the
     * arena later.
     */
    public void setArenaAnchor(final BlockPos anchor) { this.arenaAnchor = anchor.immutable(); }

    public @Nullable BlockPos getArenaAnchor() { return arenaAnchor; }

    public void setRitualSummoned(final boolean ritualSummoned) { this.ritualSummoned = ritualSummoned; }

    public boolean isRitualSummoned() { return ritualSummoned; }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.12D, true));
        goalSelector.addGoal(6, new RandomStrollGoal(this, 0.8D));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 16.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Auto-targets only players who are not in creative or spectator mode; the check interval
        // is 8 and line of sight is required.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 8, true, false,
                (target, level) -> target instanceof Player player && !player.isCreative() && !player.isSpectator()));
    }

    @Override
    public boolean doHurtTarget(final ServerLevel level, final Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        // Theme effects are applied only when the base attack actually landed and the target is a
        // living entity.
        if (hit && target instanceof LivingEntity living) {
            switch (theme) {
                case GROVE -> living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 1));
                case DUNES -> living.igniteForSeconds(4.0F);
                case RIME -> {
                    // Adds 120 frozen ticks but caps the total at the freeze threshold plus 80.
                    // With a threshold of 140 and 200 ticks already frozen, min(220, 320) gives
                    // 220.
                    living.setTicksFrozen(Math.min(living.getTicksRequiredToFreeze() + 80, living.getTicksFrozen() + 120));
                    living.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 70, 0));
                }
                case MIRE -> living.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0));
                case CANYON -> pushAway(living, 1.6D);
                case CANOPY -> living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 0));
            }
        }
        return hit;
    }

    private void pushAway(final LivingEntity target, final double strength) {
        final double dx = target.getX() - getX();
        final double dz = target.getZ() - getZ();
        // The 0.001 floor avoids dividing by zero when the target stands exactly on the boss's x/z
        // position.
        final double length = Math.max(Math.sqrt(dx * dx + dz * dz), 0.001D);
        target.push(dx / length * strength, 0.18D, dz / length * strength);
    }

    @Override
    public boolean hurtServer(final ServerLevel level, final DamageSource source, final float amount) {
        float adjusted = amount;
        // CANYON takes 55% of projectile damage, so a 10-point arrow deals 5.5.
        if (theme == WildTheme.CANYON && source.is(DamageTypeTags.IS_PROJECTILE)) adjusted *= 0.55F;
        // RIME ignores freezing damage entirely by returning before the base hurt logic runs.
        if (theme == WildTheme.RIME && source.is(DamageTypeTags.IS_FREEZING)) return false;
        return super.hurtServer(level, source, adjusted);
    }

    @Override
    protected void customServerAiStep(final ServerLevel level) {
        super.customServerAiStep(level);
        ensureConfiguredHealth();
        // With no anchor set, the boss's first server tick position becomes its arena.
        if (arenaAnchor == null) arenaAnchor = blockPosition();
        enforceArena();
        // The bar shows the health fraction, for example 150 of 300 health gives 0.5.
        bossEvent.setProgress(getHealth() / getMaxHealth());
        // Each theme fires its ability at a different offset within the 120-tick cycle
        if ((tickCount % 120) == theme.ordinal() * 7) {
            // The exhaustive switches show six themes, so the offsets are 0, 7, 14, 21, 28 and 35,
            // all below 120, and each theme fires exactly once per cycle.
            performArenaAbility(level);
        }
    }

    private void ensureConfiguredHealth() {
        if (configuredHealth) return;
        configuredHealth = true;
        final AttributeInstance attribute = getAttribute(Attributes.MAX_HEALTH);
        // The flag is already set at this point, so a missing attribute is never retried.
        if (attribute != null) {
            // For example, a theme health of 300 with a multiplier of 1.5 sets the base to 450,
            // and the boss is then healed to that new maximum.
            attribute.setBaseValue(theme.maxHealth() * WWConfig.BOSS_HEALTH_MULTIPLIER.get());
            setHealth(getMaxHealth());
        }
    }

    private void enforceArena() {
        if (arenaAnchor == null) return;
        final int radius = WWConfig.ARENA_RADIUS.get();
        // This is a squared block distance, so it is compared with squared radii rather than
        // taking a square root.
        final double distance = arenaAnchor.distSqr(blockPosition());
        // With a radius of 24, the boss teleports back when it is more than 34 blocks out. Between
        // 24 and 34 blocks it walks back, but only when it has no target.
        if (distance > (radius + 10.0D) * (radius + 10.0D)) {
            teleportTo(arenaAnchor.getX() + 0.5D, arenaAnchor.getY(), arenaAnchor.getZ() + 0.5D);
            getNavigation().stop();
        } else if (distance > radius * radius && getTarget() == null) {
            getNavigation().moveTo(arenaAnchor.getX() + 0.5D, arenaAnchor.getY(), arenaAnchor.getZ() + 0.5D, 1.2D);
        }
    }

    private void performArenaAbility(final ServerLevel level) {
        // Only players who are not in creative or spectator mode and are within 11 blocks of the
        // bounding box are affected.
        final List<ServerPlayer> players = level.getEntitiesOfClass(ServerPlayer.class, getBoundingBox().inflate(11.0D),
                player -> !player.isCreative() && !player.isSpectator());
        // With nobody in range, this cycle's particles and sound are skipped as well.
        if (players.isEmpty()) return;

        final var particle = switch (theme) {
            case GROVE -> ParticleTypes.COMPOSTER;
            case DUNES -> ParticleTypes.ASH;
            case RIME -> ParticleTypes.SNOWFLAKE;
            case MIRE -> ParticleTypes.SPORE_BLOSSOM_AIR;
            case CANYON -> ParticleTypes.CRIT;
            case CANOPY -> ParticleTypes.HAPPY_VILLAGER;
        };
        // Spawns 70 particles spread 3.5 blocks horizontally and 1 block vertically around chest
        // height.
        level.sendParticles(particle, getX(), getY() + 1.2D, getZ(), 70, 3.5D, 1.0D, 3.5D, 0.08D);

        for (final ServerPlayer player : players) {
            switch (theme) {
                case GROVE -> {
                    player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 2));
                    // The heal runs once per affected player, so three players in range restore 6
                    // health.
                    heal(2.0F);
                }
                case DUNES -> {
                    player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 45, 0));
                    player.igniteForSeconds(3.0F);
                }
                case RIME -> {
                    // Same capped freeze as on hit, but it adds 150 ticks per pulse instead of
                    // 120.
                    player.setTicksFrozen(Math.min(player.getTicksRequiredToFreeze() + 80, player.getTicksFrozen() + 150));
                    player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 70, 1));
                }
                case MIRE -> {
                    player.addEffect(new MobEffectInstance(MobEffects.POISON, 90, 1));
                    player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 120, 0));
                }
                case CANYON -> {
                    double dx = player.getX() - getX();
                    double dz = player.getZ() - getZ();
                    // The 0.1 floor keeps the push finite for a player standing directly on the
                    // boss.
                    final double length = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
                    // The push also lifts the player by 0.55, which is stronger than the 0.18 lift
                    // of the on-hit push.
                    player.push(dx / length * 1.35D, 0.55D, dz / length * 1.35D);
                }
                case CANOPY -> {
                    player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 1));
                    // 16 is 4 blocks squared, so the boss charges only at players more than 4
                    // blocks away.
                    if (distanceToSqr(player) > 16.0D) getNavigation().moveTo(player, 1.8D);
                }
            }
        }
        // Pitch rises with the ordinal: 0.7 for ordinal 0 and 1.0 for ordinal 5.
        level.playSound(null, blockPosition(), abilitySound(), SoundSource.HOSTILE, 1.2F, 0.7F + theme.ordinal() * 0.06F);
    }

    private SoundEvent abilitySound() {
        return switch (theme) {
            case GROVE -> SoundEvents.AZALEA_LEAVES_BREAK;
            case DUNES -> SoundEvents.HUSK_AMBIENT;
            case RIME -> SoundEvents.GLASS_BREAK;
            case MIRE -> SoundEvents.SLIME_SQUISH;
            case CANYON -> SoundEvents.GENERIC_EXPLODE.value();
            case CANOPY -> SoundEvents.RAVAGER_ROAR;
        };
    }

    @Override
    public void startSeenByPlayer(final ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The bar is shown only to players whose clients are tracking this entity, and it is
        // removed when they stop tracking it.
        bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(final ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    @Override
    public void setCustomName(final @Nullable Component name) {
        super.setCustomName(name);
        // Keeps the bar title in step with a rename, including when a custom name is cleared.
        bossEvent.setName(getDisplayName());
    }

    @Override
    public Component getDisplayName() {
        // A custom name overrides the themed translatable name and its theme colour.
        return hasCustomName() ? getCustomName() : Component.translatable("entity.wardensofthewilds." + theme.bossId()).withStyle(theme.color());
    }

    @Override
    public boolean removeWhenFarAway(final double distance) {
        // The boss never despawns because of player distance.
        return false;
    }

    @Override
    protected void addAdditionalSaveData(final ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The anchor is written only when it is set. On load, a missing anchor becomes null and is
        // re-pinned on the next AI step.
        if (arenaAnchor != null) output.store("ArenaAnchor", BlockPos.CODEC, arenaAnchor);
        output.putBoolean("RitualSummoned", ritualSummoned);
        output.putBoolean("ConfiguredHealth", configuredHealth);
    }

    @Override
    protected void readAdditionalSaveData(final ValueInput input) {
        super.readAdditionalSaveData(input);
        arenaAnchor = input.read("ArenaAnchor", BlockPos.CODEC).orElse(null);
        ritualSummoned = input.getBooleanOr("RitualSummoned", false);
        // Saves without this key default to false, so such bosses get the multiplier applied and
        // are healed to full on their first tick.
        configuredHealth = input.getBooleanOr("ConfiguredHealth", false);
        // Runs after the base data is read, so the bar picks up any restored custom name.
        bossEvent.setName(getDisplayName());
    }

    private static BossEvent.BossBarColor bossColor(final WildTheme theme) {
        return switch (theme) {
            // Three themes share green, so the bar colour alone does not identify the theme.
            case GROVE, MIRE, CANOPY -> BossEvent.BossBarColor.GREEN;
            case DUNES -> BossEvent.BossBarColor.YELLOW;
            case RIME -> BossEvent.BossBarColor.BLUE;
            case CANYON -> BossEvent.BossBarColor.RED;
        };
    }
}
