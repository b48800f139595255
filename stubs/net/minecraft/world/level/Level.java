// Stand-in for Minecraft's Level (not the game's code): a world's entities, random, clock and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps every entity in one list and always reports the server side, unlike the game, whose client
 * levels report true; playSound only logs the sound at debug level rather than sending it to
 * players.
 */
public abstract class Level {
    private static final Logger LOGGER = LoggerFactory.getLogger("standin.Level");
    protected final List<Entity> entities = new ArrayList<>();
    private final RandomSource random;
    protected long gameTime;

    protected Level() {
        this(0L);
    }

    protected Level(long seed) {
        this.random = RandomSource.create(seed);
    }

    public boolean isClientSide() { return false; }

    /** A snapshot of the entities not removed; queries go through this. */
    public List<Entity> getAllEntities() {
        List<Entity> live = new ArrayList<>(entities.size());
        for (Entity entity : entities) {
            if (!entity.isRemoved()) live.add(entity);
        }
        return live;
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public @Nullable Entity getEntity(int id) {
        for (Entity entity : getAllEntities()) {
            if (entity.getId() == id) return entity;
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, entity -> entity != except && filter.test(entity));
    }

    public long getGameTime() { return gameTime; }

    /** The stand-in has no day and night. */
    public void setDayTime(long time) {}

    public RandomSource getRandom() { return random; }

    /** Nobody hears anything in the stand-in; the sound is only logged. */
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        LOGGER.debug("sound {} ({}) at {} volume {} pitch {}", sound.location(), source, pos, volume, pitch);
    }
}
