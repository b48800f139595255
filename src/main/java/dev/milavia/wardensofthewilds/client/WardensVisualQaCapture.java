/*
 * Captures one screenshot per WildTheme boss on a cleared stage in the integrated server, then
 * quits the client. A client tick counter drives the run: the stage and the first boss are built
 * at tick 20, and then each boss is shot and replaced on a 90-tick cycle. Server-side work is
 * queued with execute. The spawned entity is kept in the static active field, and the client
 * thread uses it every tick after 30 to find the synced copy and aim the camera at it.
 */
package dev.milavia.wardensofthewilds.client;

import dev.milavia.wardensofthewilds.WardensOfTheWilds;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;
import dev.milavia.wardensofthewilds.registry.ModEntities;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Builds a repeatable creative-world stage for QA captures only. */
@Mod.EventBusSubscriber(modid = "wardensofthewilds", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class WardensVisualQaCapture {
    /**
     * Read once so the schedule, the file names and the spawned types all follow the same order.
     */
    private static final WildTheme[] THEMES = WildTheme.values();
    private static int ticks;
    private static int activeIndex = -1;
    /**
     * Server-side entity from the last spawnOnServer call; null before the first spawn or after
     * create returns null.
     */
    private static WildWardenEntity active;
    private static BlockPos stageCenter;

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent.Post event) {
        // Runs only when the system property prirofen.qa.capture is true.
        if (!Boolean.getBoolean("prirofen.qa.capture")) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || minecraft.getSingleplayerServer() == null) {
            return;
        }
        // Counts only ticks where the property is set and a player, level and integrated server
        // exist.
        ticks++;
        if (ticks == 20) {
            buildStageAndSpawn(minecraft, 0);
        }
        if (ticks > 30) {
            aimCamera(minecraft);
        }
        for (int index = 0; index < THEMES.length; index++) {
            // Theme i is shot at 80 + 90i and theme i+1 is spawned 25 ticks after that, e.g. index
            // 1 is shot at 170 and index 2 is spawned at 195 and shot at 260; no spawn follows the
            // last theme.
            int captureTick = 80 + index * 90;
            if (ticks == captureTick) {
                capture(minecraft, THEMES[index].bossId() + "-production-f2.png");
            }
            if (index + 1 < THEMES.length && ticks == captureTick + 25) {
                spawn(minecraft, index + 1);
            }
        }
        // The client stops 30 ticks after the last shot at 80 + 90(n-1).
        if (ticks == 80 + (THEMES.length - 1) * 90 + 30) {
            minecraft.stop();
        }
    }

    private static void buildStageAndSpawn(Minecraft minecraft, int index) {
        minecraft.options.hideGui = true;
        IntegratedServer server = minecraft.getSingleplayerServer();
        LocalPlayer clientPlayer = minecraft.player;
        if (server == null || clientPlayer == null) {
            return;
        }
        UUID playerId = clientPlayer.getUUID();
        // Runs on the server thread, finding the server's player by UUID because the client player
        // is a different object.
        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayer(playerId);
            if (player == null) {
                return;
            }
            player.setGameMode(GameType.CREATIVE);
            stageCenter = new BlockPos(0, 150, 0);
            ServerLevel level = player.level();
            // Clears a 45 x 19 x 36 box (x -22..22, y 0..18, z -15..20 from the centre) before the
            // floor replaces its bottom layer.
            for (BlockPos pos : BlockPos.betweenClosed(stageCenter.offset(-22, 0, -15),
                    stageCenter.offset(22, 18, 20))) {
                level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            }
            for (int x = -22; x <= 22; x++) {
                for (int z = -15; z <= 20; z++) {
                    // Chiseled deepslate where |x|+|z| is a multiple of 8, e.g. (3, 5) or (0, 8),
                    // otherwise polished blackstone.
                    Block floor = (Math.abs(x) + Math.abs(z)) % 8 == 0 ? Blocks.CHISELED_DEEPSLATE
                            : Blocks.POLISHED_BLACKSTONE;
                    level.setBlockAndUpdate(stageCenter.offset(x, 0, z), floor.defaultBlockState());
                }
            }
            // Two deepslate brick pillars at x = ±13, z -3, y 1-8, each capped by a soul lantern
            // at y 9.
            for (int side : new int[] {-1, 1}) {
                int x = side * 13;
                for (int y = 1; y <= 8; y++) {
                    level.setBlockAndUpdate(stageCenter.offset(x, y, -3), Blocks.DEEPSLATE_BRICKS.defaultBlockState());
                }
                level.setBlockAndUpdate(stageCenter.offset(x, 9, -3), Blocks.SOUL_LANTERN.defaultBlockState());
            }
            // Camera spot is 4.3 blocks east and 7.5 blocks south of the boss's spawn point, so
            // the boss is shot at an angle.
            player.teleportTo(stageCenter.getX() + 4.8, stageCenter.getY() + 2.6,
                    stageCenter.getZ() + 8.0);
            level.setDayTime(11000L);
            level.setWeatherParameters(6000, 0, false, false);
            spawnOnServer(level, index);
        });
    }

    private static void spawn(Minecraft minecraft, int index) {
        IntegratedServer server = minecraft.getSingleplayerServer();
        if (server == null) {
            return;
        }
        server.execute(() -> {
            ServerLevel level = server.overworld();
            spawnOnServer(level, index);
        });
    }

    private static void spawnOnServer(ServerLevel level, int index) {
        if (stageCenter == null) {
            return;
        }
        // Only WildWardenEntity instances within 48 blocks are discarded, so the previous boss
        // goes while other entities stay.
        level.getEntitiesOfClass(WildWardenEntity.class, new AABB(stageCenter).inflate(48.0))
                .forEach(Entity::discard);
        activeIndex = index;
        // create can return null; active is then null and aimCamera stops turning the camera.
        active = ModEntities.typeFor(THEMES[index]).get().create(level, EntitySpawnReason.COMMAND);
        if (active == null) {
            return;
        }
        // Yaw -30 turns the boss 30 degrees from south toward the east, roughly toward the camera.
        active.snapTo(stageCenter.getX() + 0.5, stageCenter.getY() + 1.0,
                stageCenter.getZ() + 0.5, -30.0F, 0.0F);
        // No AI keeps the boss in place and pose for the shot; invulnerability keeps it from being
        // killed.
        active.setNoAi(true);
        active.setInvulnerable(true);
        level.addFreshEntity(active);
    }

    private static void aimCamera(Minecraft minecraft) {
        if (active == null || minecraft.player == null || minecraft.level == null) {
            return;
        }
        // active is the server's object; its id also names the client's synced copy, which is null
        // until the spawn reaches the client.
        var clientBoss = minecraft.level.getEntity(active.getId());
        if (clientBoss == null) {
            return;
        }
        Vec3 eye = minecraft.player.getEyePosition();
        // Aims at 55% of the box height but no lower than 1.5: a 4-block box gives 2.2, while a
        // 2-block box gives 1.5 instead of 1.1.
        Vec3 target = clientBoss.position().add(0.0, Math.max(1.5, clientBoss.getBbHeight() * 0.55), 0.0);
        Vec3 delta = target.subtract(eye);
        double horizontal = Math.sqrt(delta.x * delta.x
                + delta.z * delta.z);
        // From the camera spot dx = -4.3 and dz = -7.5, so atan2 gives about -119.8 degrees and
        // yaw about -209.8, the same heading as 150.2, north-northwest toward the boss.
        float yaw = (float) (Mth.atan2(delta.z, delta.x) * 57.2957763671875)
                - 90.0F;
        float pitch = (float) -(Mth.atan2(delta.y, horizontal) * 57.2957763671875);
        minecraft.player.setYRot(yaw);
        minecraft.player.setYHeadRot(yaw);
        minecraft.player.setXRot(pitch);
    }

    private static void capture(Minecraft minecraft, String fileName) {
        // Grabs the main render target and logs the result message with the file name.
        Screenshot.grab(minecraft.gameDirectory, fileName, minecraft.getMainRenderTarget(),
                message -> WardensOfTheWilds.LOGGER.info("QA screenshot {}: {}",
                        fileName, message.getString()));
    }

    private WardensVisualQaCapture() {}
}
