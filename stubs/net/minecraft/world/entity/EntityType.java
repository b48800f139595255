// Stand-in for Minecraft's EntityType (not the game's code): factory, size, tracking range, key and default attributes.
package net.minecraft.world.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    // The host's own types; the mod's come from its DeferredRegister.
    public static final EntityType<Player> PLAYER = withAttributes(Builder.<Player>of((type, level) -> {
        throw new UnsupportedOperationException("players join through MinecraftServer.login");
    }, MobCategory.MISC).sized(0.6F, 1.8F).clientTrackingRange(32).build(key("player")), Player.createAttributes());
    public static final EntityType<Cow> COW = withAttributes(Builder.<Cow>of(Cow::new, MobCategory.CREATURE)
            .sized(0.9F, 1.4F).clientTrackingRange(10).build(key("cow")),
            Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 0.2));
    public static final EntityType<ArmorStand> ARMOR_STAND = withAttributes(Builder.<ArmorStand>of(ArmorStand::new, MobCategory.MISC)
            .sized(0.5F, 1.975F).clientTrackingRange(10).build(key("armor_stand")), LivingEntity.createLivingAttributes());
    public static final EntityType<ItemFrame> ITEM_FRAME = Builder.<ItemFrame>of(ItemFrame::new, MobCategory.MISC)
            .sized(0.5F, 0.5F).clientTrackingRange(10).build(key("item_frame"));
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC)
            .sized(0.25F, 0.25F).clientTrackingRange(6).build(key("item"));

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final int clientTrackingRange;
    private final ResourceKey<EntityType<?>> key;
    private @Nullable AttributeSupplier defaultAttributes;

    private EntityType(EntityFactory<T> factory, float width, float height, int range, ResourceKey<EntityType<?>> key) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.clientTrackingRange = range;
        this.key = key;
    }

    private static ResourceKey<EntityType<?>> key(String name) {
        return ResourceKey.create(Registries.ENTITY_TYPE, Identifier.parse(name));
    }

    private static <T extends Entity> EntityType<T> withAttributes(EntityType<T> type, AttributeSupplier.Builder attributes) {
        type.setDefaultAttributes(attributes.build());
        return type;
    }

    public @Nullable T create(Level level, EntitySpawnReason reason) {
        return factory.create(this, level);
    }

    public ResourceKey<EntityType<?>> key() { return key; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    /** In chunks of 16 blocks. */
    public int clientTrackingRange() { return clientTrackingRange; }

    /**
     * The game keeps default attributes in DefaultAttributes, which Forge's
     * EntityAttributeCreationEvent fills for mod types; here they sit on the type itself, and
     * LivingEntity reads them from it.
     */
    public void setDefaultAttributes(AttributeSupplier attributes) { this.defaultAttributes = attributes; }

    public @Nullable AttributeSupplier getDefaultAttributes() { return defaultAttributes; }

    public Component getDescription() {
        Identifier id = key.identifier();
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped here, while the game's builder stores it on the type it builds.
         */
        public static <T extends Entity> EntityType.Builder<T> of(EntityType.EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public EntityType.Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType.Builder<T> clientTrackingRange(int chunks) {
            this.clientTrackingRange = chunks;
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, width, height, clientTrackingRange, key);
        }
    }

    /** Raw EntityType on purpose: javac then infers T from the lambda's result (ModEntities). */
    @FunctionalInterface
    @SuppressWarnings("rawtypes")
    public interface EntityFactory<T extends Entity> {
        T create(EntityType type, Level level);
    }
}
