// Stand-in for Minecraft's Mob (not the game's code): goals, target, navigation, persistence, AI step.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    private static final double DESPAWN_DISTANCE = 128.0;
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected int xpReward;
    private final PathNavigation navigation;
    private @Nullable LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this);
        registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {}

    public PathNavigation getNavigation() { return navigation; }

    public @Nullable LivingEntity getTarget() { return target; }

    public void setTarget(@Nullable LivingEntity target) { this.target = target; }

    public void setPersistenceRequired() { this.persistenceRequired = true; }

    public void setNoAi(boolean noAi) { this.noAi = noAi; }

    public boolean removeWhenFarAway(double distanceSqr) { return true; }

    @Override
    protected void serverAiStep(ServerLevel level) {
        checkDespawn(level);
        if (noAi || isRemoved()) return;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep(level);
    }

    protected void customServerAiStep(ServerLevel level) {}

    private void checkDespawn(ServerLevel level) {
        if (persistenceRequired) return;
        double nearest = level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(DESPAWN_DISTANCE + 1))
                .stream().mapToDouble(this::distanceToSqr).min().orElse(Double.MAX_VALUE);
        // Only the 128-block limit applies here; the game also removes a mob at random beyond 32
        // blocks once it has gone a while without a player near.
        if (nearest > DESPAWN_DISTANCE * DESPAWN_DISTANCE && removeWhenFarAway(nearest)) discard();
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Only the attack damage attribute is applied; the game's attack also adds knockback and
        // enchantment effects.
        return target.hurtServer(level, DamageSource.mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("PersistenceRequired", persistenceRequired);
        output.putBoolean("NoAI", noAi);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
        noAi = input.getBooleanOr("NoAI", false);
    }
}
