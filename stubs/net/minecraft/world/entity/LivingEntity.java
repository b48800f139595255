// Stand-in for Minecraft's LivingEntity (not the game's code): attributes, health, damage, death, effects, equipment.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private @Nullable LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    public float walkAnimationPos;
    public float walkAnimationSpeed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier defaults = type.getDefaultAttributes();
        if (defaults == null) throw new IllegalStateException("Attributes not registered for entity " + type.key().identifier());
        defaults.values().forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(base)));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR);
    }

    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        // A missing attribute falls back to its default value here, whereas the game's attribute
        // map throws for an attribute the entity lacks.
        return instance != null ? instance.getValue() : attribute.value().getDefaultValue();
    }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), health)); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }

    @Override
    public void tick() {
        double px = getX(), pz = getZ();
        effects.values().removeIf(effect -> !effect.tick());
        if (!dead && level() instanceof ServerLevel server) serverAiStep(server);
        super.tick();
        if (health > getMaxHealth()) health = getMaxHealth();
        float moved = (float) Math.min(1.0, Math.hypot(getX() - px, getZ() - pz) * 4.0);
        walkAnimationSpeed += (moved - walkAnimationSpeed) * 0.4F;
        walkAnimationPos += walkAnimationSpeed;
    }

    /** Mob runs its goals here. */
    protected void serverAiStep(ServerLevel level) {}

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerable() || isRemoved() || dead || health <= 0) return false;
        if (source.getEntity() instanceof LivingEntity attacker && attacker != this) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
        }
        // The full amount comes off health: unlike the game, no armour, resistance or Forge hurt
        // events reduce it and there is no invulnerability window, so repeated hits in one tick
        // all land.
        setHealth(health - amount);
        if (health <= 0) die(source);
        return true;
    }

    public @Nullable LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    /** Posts LivingDeathEvent, drops the entities/<type path> loot, removes a non-player. */
    public void die(DamageSource source) {
        if (dead) return;
        // Unlike the game, a non-player is discarded at the end of this method rather than after
        // its 20-tick death animation.
        dead = true;
        // The result is ignored: in Forge a cancelled LivingDeathEvent keeps the entity alive, but
        // here death goes on regardless.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        if (level() instanceof ServerLevel server) {
            Identifier id = getType().key().identifier();
            LootTable table = server.getServer().reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE,
                    Identifier.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath())));
            // Loot is rolled with the chest parameter set and no damage source or killer, not the
            // entity set the game uses for death loot.
            LootParams params = new LootParams.Builder(server).withParameter(LootContextParams.THIS_ENTITY, this)
                    .withParameter(LootContextParams.ORIGIN, position())
                    .withLuck(source.getEntity() instanceof Player killer ? killer.getLuck() : 0.0F)
                    .create(LootContextParamSets.CHEST);
            for (ItemStack stack : table.getRandomItems(params)) server.addFreshEntity(new ItemEntity(server, getX(), getY() + 0.5, getZ(), stack));
        }
        // A dead player stays until MinecraftServer.respawn.
        if (!(this instanceof Player)) discard();
    }

    /** A stronger or longer effect replaces the running one. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (effect.getAmplifier() < old.getAmplifier()
                || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() <= old.getDuration())) {
            return false;
        }
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }

    public Collection<MobEffectInstance> getActiveEffects() { return Collections.unmodifiableCollection(effects.values()); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The hand is ignored and the main-hand item always comes back; the game returns the
        // offhand slot for OFF_HAND.
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    private static String id(Holder<Attribute> attribute) {
        return attribute.unwrapKey().map(key -> key.identifier().toString()).orElse("unknown");
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        CompoundTag bases = new CompoundTag();
        attributes.forEach((attribute, instance) -> bases.putDouble(id(attribute), instance.getBaseValue()));
        output.putValue("Attributes", bases);
        output.putValue("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        input.getValue("Attributes", CompoundTag.class).ifPresent(bases -> attributes.forEach((attribute, instance) ->
                instance.setBaseValue(bases.getDoubleOr(id(attribute), instance.getBaseValue()))));
        health = Math.min(getMaxHealth(), input.getValue("Health", Float.class).orElse(getMaxHealth()));
    }
}
