// Stand-in for Minecraft's ServerLevel (not the game's code): the flat world: blocks, biomes, heights, ticking, tracking.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A flat world held in memory: stone up to y 59, dirt from 60 to 62 and grass at 63. Only changed
 * blocks, chest block entities and per-column biomes are stored, and unlike the game, nothing is
 * generated or saved.
 */
public class ServerLevel extends Level {
    private static final Logger LOGGER = LoggerFactory.getLogger("standin.ServerLevel");
    public static final long SEED = 20_110_518L;
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;
    public static final int GROUND_TOP = 63;
    private static final Map<Identifier, Holder<Biome>> BIOMES = new HashMap<>();
    private final MinecraftServer server;
    private final BlockState grass = Blocks.byId("grass_block").defaultBlockState();
    private final BlockState dirt = Blocks.byId("dirt").defaultBlockState();
    private final BlockState stone = Blocks.byId("stone").defaultBlockState();
    // Only blocks that differ from the flat ground are kept.
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    private final Map<Entity, Set<ServerPlayer>> seenBy = new LinkedHashMap<>();
    private final Holder<Biome> defaultBiome = biome(Identifier.parse("plains"));

    public ServerLevel(MinecraftServer server) {
        super(SEED);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public RecipeManager recipeAccess() { return server.getRecipeManager(); }

    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        List<Entity> gone = new ArrayList<>();
        entities.removeIf(entity -> entity.isRemoved() && gone.add(entity));
        for (Entity entity : gone) {
            Set<ServerPlayer> watchers = seenBy.remove(entity);
            if (watchers != null) watchers.forEach(entity::stopSeenByPlayer);
        }
        updateTracking();
    }

    // A non-player entity is seen by the players within its tracking range (chunks x 16 blocks, horizontally).
    private void updateTracking() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity instanceof Player || entity.isRemoved()) continue;
            Set<ServerPlayer> watchers = seenBy.computeIfAbsent(entity, e -> new LinkedHashSet<>());
            for (ServerPlayer player : new ArrayList<>(watchers)) {
                if (!players.contains(player)) {
                    watchers.remove(player);
                    entity.stopSeenByPlayer(player);
                }
            }
            double range = entity.getType().clientTrackingRange() * 16.0;
            for (ServerPlayer player : players) {
                double dx = entity.getX() - player.getX(), dz = entity.getZ() - player.getZ();
                boolean near = dx * dx + dz * dz <= range * range;
                if (near && watchers.add(player)) entity.startSeenByPlayer(player);
                else if (!near && watchers.remove(player)) entity.stopSeenByPlayer(player);
            }
        }
    }

    private BlockState groundAt(int y) {
        if (y > GROUND_TOP || y < MIN_Y) return Blocks.AIR.defaultBlockState();
        return y == GROUND_TOP ? grass : y >= GROUND_TOP - 3 ? dirt : stone;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos.asLong());
        return state != null ? state : groundAt(pos.getY());
    }

    /**
     * The flags are ignored here, so no neighbour or shape updates and no client packets follow a
     * change, unlike the game.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < MIN_Y || pos.getY() > MAX_Y) return false;
        long key = pos.asLong();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.getBlock() == groundAt(pos.getY()).getBlock()) blocks.remove(key);
        else blocks.put(key, state);
        if (!state.is(Blocks.CHEST)) blockEntities.remove(key);
        else if (!(blockEntities.get(key) instanceof ChestBlockEntity)) blockEntities.put(key, new ChestBlockEntity());
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_CLIENTS); }

    /**
     * This always sets air and ignores isMoving, while the game leaves a waterlogged block's water
     * behind.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS); }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }

    /** The first free block above the highest non-air block of the column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            BlockState state = getBlockState(new BlockPos(x, y, z));
            if (!state.isAir() && !state.getBlock().id().getPath().endsWith("_leaves")) return y + 1;
        }
        return MIN_Y;
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** Stand-in physics: the top of the highest block at or below y in the column. */
    public double groundBelow(double x, double y, double z) {
        int bx = Mth.floor(x), bz = Mth.floor(z);
        for (int by = Mth.floor(y + 1.0E-4) - 1; by >= MIN_Y; by--) {
            if (!getBlockState(new BlockPos(bx, by, bz)).isAir()) return by + 1;
        }
        return MIN_Y - 64;
    }

    private static Holder<Biome> biome(Identifier id) {
        return BIOMES.computeIfAbsent(id, key -> Holder.direct(ResourceKey.create(Registries.BIOME, key), new Biome()));
    }

    /**
     * Biomes are kept per 16x16 column over the full height, while the game stores them per 4x4x4
     * cell.
     */
    private static long column(BlockPos pos) { return (long) (pos.getX() >> 4) << 32 | (pos.getZ() >> 4) & 0xFFFFFFFFL; }

    public Holder<Biome> getBiome(BlockPos pos) { return biomes.getOrDefault(column(pos), defaultBiome); }

    /** Sets the biome of the 16x16 column. */
    public void setBiome(BlockPos pos, Identifier biome) { biomes.put(column(pos), biome(biome)); }

    /** Nobody sees particles in the stand-in: they are only logged. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        LOGGER.debug("{} x{} at {} {} {}", particle, count, x, y, z);
        // This returns the requested count, while the game returns how many players were sent the
        // particles.
        return count;
    }

    /** The stand-in has no weather. */
    public void setWeatherParameters(int clearTicks, int rainTicks, boolean raining, boolean thundering) {}
}
