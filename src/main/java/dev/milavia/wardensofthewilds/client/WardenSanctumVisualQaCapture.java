/*
 * Runs an automated screenshot pass of warden sanctums, but only when the system property
 * prirofen.qa.structure is true and a singleplayer world with its integrated server is loaded. A
 * shared tick counter schedules each step: build a themed sanctum on the server thread, keep the
 * camera turned toward it, grab a screenshot, then build the next theme, and finally stop the
 * client. The server task stores the static target that aim later reads on the client. Naming one
 * theme id in a second property narrows the run to that theme on a shorter schedule.
 */
package dev.milavia.wardensofthewilds.client;

import dev.milavia.wardensofthewilds.WardensOfTheWilds;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.world.WardenSanctum;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "wardensofthewilds", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class WardenSanctumVisualQaCapture {
    private static final WildTheme[] THEMES = WildTheme.values();
    /**
     * Static fields initialise in textual order, so this must stay below THEMES, which
     * requestedTheme reads.
     */
    private static final int SINGLE_THEME = requestedTheme();
    /**
     * Counts only ticks where the QA run is active and a world is loaded; it never resets.
     */
    private static int ticks;
    /**
     * Written by the server task in build and read on the client thread in aim; it stays at the
     * origin until the first build task runs.
     */
    private static Vec3 target = Vec3.ZERO;

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent.Post event) {
        if (!Boolean.getBoolean("prirofen.qa.structure")) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null
                || minecraft.getSingleplayerServer() == null) {
            return;
        }
        ticks++;
        // Clearing any open screen each tick keeps menus out of the frames.
        if (minecraft.screen != null) {
            minecraft.setScreen(null);
        }
        if (SINGLE_THEME >= 0) {
            singleThemeTick(minecraft);
            return;
        }
        if (ticks == 20) {
            build(minecraft, 0);
        }
        // Aiming starts at tick 46, 26 ticks after the first build is queued.
        if (ticks > 45) {
            aim(minecraft);
        }
        // Each theme is captured 150 ticks apart; the next one is built 30 ticks after a capture.
        for (int index = 0; index < THEMES.length; index++) {
            int captureTick = 150 + index * 150;
            if (ticks == captureTick) {
                capture(minecraft, index);
            }
            if (index + 1 < THEMES.length && ticks == captureTick + 30) {
                build(minecraft, index + 1);
            }
        }
        // With six themes, the last capture is at 900 and the client stops at 935.
        if (ticks == 150 + (THEMES.length - 1) * 150 + 35) {
            minecraft.stop();
        }
    }

    private static void singleThemeTick(Minecraft minecraft) {
        // Single-theme schedule: build at 20, aim from 71, capture at 300, stop at 330.
        if (ticks == 20) build(minecraft, SINGLE_THEME);
        if (ticks > 70) aim(minecraft);
        if (ticks == 300) capture(minecraft, SINGLE_THEME);
        if (ticks == 330) minecraft.stop();
    }

    private static void build(Minecraft minecraft, int index) {
        minecraft.options.hideGui = true;
        IntegratedServer server = minecraft.getSingleplayerServer();
        LocalPlayer clientPlayer = minecraft.player;
        if (server == null || clientPlayer == null) {
            return;
        }
        UUID playerId = clientPlayer.getUUID();
        // World edits and teleports are queued onto the server thread, and the server-side player
        // is looked up by UUID there.
        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayer(playerId);
            if (player == null) {
                return;
            }
            player.setGameMode(GameType.SPECTATOR);
            // Sites step 320 blocks in x and alternate z, e.g. index 3 gives x = -840 and z = 1400
            // + 320 = 1720.
            int x = -1800 + index * 320;
            int z = 1400 + (index % 2) * 320;
            // Using the highest surface nearby places the sanctum above the surrounding terrain.
            int y = localHighPoint(player, x, z);
            BlockPos center = new BlockPos(x, y, z);
            WardenSanctum.build(player.level(), center, THEMES[index]);
            // The camera sits 37.5 blocks east, 19 up and 47.5 north of the center.
            player.teleportTo(x + 37.5D, y + 19.0D, z - 47.5D);
            // The theme at index 3 is shot at day time 14500 and all others at 8500, with clear
            // weather for 6000 ticks.
            player.level().setDayTime(index == 3 ? 14500L : 8500L);
            player.level().setWeatherParameters(6000, 0, false, false);
            target = Vec3.atCenterOf(center.above(9));
            WardensOfTheWilds.LOGGER.info("Built {} sanctum QA at {} (camera y={})",
                    THEMES[index].id(), center, y + 19);
        });
    }

    private static int requestedTheme() {
        // A blank or unknown id yields -1, which means every theme is captured.
        String requested = System.getProperty("prirofen.qa.structure.theme", "").trim();
        if (requested.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < THEMES.length; i++) {
            if (THEMES[i].id().equals(requested)) {
                return i;
            }
        }
        WardensOfTheWilds.LOGGER.warn(
                "Unknown structure QA theme '{}'; capturing all themes", requested);
        return -1;
    }

    private static int localHighPoint(
            ServerPlayer player, int centerX, int centerZ) {
        int high = player.level().getHeight(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, centerX, centerZ);
        // Samples a 20 by 20 grid every 4 blocks from -38 to 38 around the center and keeps the
        // maximum height.
        for (int dx = -38; dx <= 38; dx += 4) {
            for (int dz = -38; dz <= 38; dz += 4) {
                high = Math.max(high, player.level().getHeight(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, centerX + dx, centerZ + dz));
            }
        }
        return high;
    }

    private static void aim(Minecraft minecraft) {
        if (minecraft.player == null) {
            return;
        }
        Vec3 delta = target.subtract(minecraft.player.getEyePosition());
        double horizontal = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
        // Radians to degrees
        float yaw = (float) (Mth.atan2(delta.z, delta.x) * 57.2957763671875) - 90.0F;
        // Negated because Minecraft pitch is positive when looking down, so a target above gives a
        // negative pitch.
        float pitch = (float) -(Mth.atan2(delta.y, horizontal) * 57.2957763671875);
        minecraft.player.setYRot(yaw);
        minecraft.player.setYHeadRot(yaw);
        minecraft.player.setXRot(pitch);
    }

    private static void capture(Minecraft minecraft, int index) {
        // The file name comes from the theme id, so each theme writes its own screenshot, and the
        // callback logs the result message.
        String fileName = "wardens-" + THEMES[index].id() + "-sanctum-exterior-f2.png";
        if (minecraft.screen != null) {
            minecraft.setScreen(null);
        }
        Screenshot.grab(minecraft.gameDirectory, fileName, minecraft.getMainRenderTarget(),
                message -> WardensOfTheWilds.LOGGER.info("QA screenshot {}: {}",
                        fileName, message.getString()));
    }

    private WardenSanctumVisualQaCapture() {}
}
