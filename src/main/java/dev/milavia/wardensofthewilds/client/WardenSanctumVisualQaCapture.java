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
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "wardensofthewilds", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class WardenSanctumVisualQaCapture {
    private static final WildTheme[] THEMES = WildTheme.values();
    /**
     * THEMES must be declared above this line: requestedTheme reads it during static
     * initialisation, so swapping them would hit a null array.
     */
    private static final int SINGLE_THEME = requestedTheme();
    private static int ticks;
    private static Vec3 target = Vec3.f_82478_;

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END
                || !Boolean.getBoolean("prirofen.qa.structure")) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Ticks only count once a world and integrated server exist, so every schedule below is
        // measured from joining the world, not from launch.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null
                || minecraft.m_91092_() == null) {
            return;
        }
        ticks++;
        // Any open screen is closed every tick so that a menu does not cover the capture.
        if (minecraft.f_91080_ != null) {
            minecraft.m_91152_(null);
        }
        if (SINGLE_THEME >= 0) {
            singleThemeTick(minecraft);
            return;
        }
        if (ticks == 20) {
            build(minecraft, 0);
        }
        if (ticks > 45) {
            aim(minecraft);
        }
        // Each theme is captured 150 ticks apart; the next one is built 30 ticks after a capture.
        for (int index = 0; index < THEMES.length; index++) {
            // For example, theme 0 is captured at 150 and theme 1 is built at 180, then captured
            // at 300.
            int captureTick = 150 + index * 150;
            if (ticks == captureTick) {
                capture(minecraft, index);
            }
            if (index + 1 < THEMES.length && ticks == captureTick + 30) {
                build(minecraft, index + 1);
            }
        }
        // With four themes, the last capture is at 600 and the client stops at 635.
        if (ticks == 150 + (THEMES.length - 1) * 150 + 35) {
            minecraft.m_91395_();
        }
    }

    private static void singleThemeTick(Minecraft minecraft) {
        if (ticks == 20) build(minecraft, SINGLE_THEME);
        if (ticks > 70) aim(minecraft);
        if (ticks == 300) capture(minecraft, SINGLE_THEME);
        if (ticks == 330) minecraft.m_91395_();
    }

    private static void build(Minecraft minecraft, int index) {
        minecraft.f_91066_.f_92062_ = true;
        IntegratedServer server = minecraft.m_91092_();
        LocalPlayer clientPlayer = minecraft.f_91074_;
        if (server == null || clientPlayer == null) {
            return;
        }
        UUID playerId = clientPlayer.m_20148_();
        // The world edits run on the server thread. The server player is looked up again there by
        // UUID and may be gone by then.
        server.execute(() -> {
            ServerPlayer player = server.m_6846_().m_11259_(playerId);
            if (player == null) {
                return;
            }
            player.m_143403_(GameType.SPECTATOR);
            // Each index gets separate terrain. Index 1 is at (-1480, 1720) and index 2 at (-1160,
            // 1400).
            int x = -1800 + index * 320;
            int z = 1400 + (index % 2) * 320;
            int y = localHighPoint(player, x, z);
            BlockPos center = new BlockPos(x, y, z);
            WardenSanctum.build(player.m_284548_(), center, THEMES[index]);
            // The camera sits 19 blocks above the ground height, offset in x and z, and aim()
            // turns it toward the point 9 above the centre.
            player.m_6021_(x + 37.5D, y + 19.0D, z - 47.5D);
            player.m_284548_().m_8615_(index == 3 ? 14500L : 8500L);
            player.m_284548_().m_8606_(6000, 0, false, false);
            target = Vec3.m_82512_(center.m_6630_(9));
            WardensOfTheWilds.LOGGER.info("Built {} sanctum QA at {} (camera y={})",
                    THEMES[index].id(), center, y + 19);
        });
    }

    private static int requestedTheme() {
        String requested = System.getProperty("prirofen.qa.structure.theme", "").trim();
        // An empty value and an unknown id both give -1, which means all themes are captured.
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
        int high = player.m_284548_().m_6924_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, centerX, centerZ);
        // The 4-block grid over ±38 samples 400 columns, so the sanctum base is above the highest
        // nearby ground.
        for (int dx = -38; dx <= 38; dx += 4) {
            for (int dz = -38; dz <= 38; dz += 4) {
                high = Math.max(high, player.m_284548_().m_6924_(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, centerX + dx, centerZ + dz));
            }
        }
        return high;
    }

    private static void aim(Minecraft minecraft) {
        if (minecraft.f_91074_ == null) {
            return;
        }
        Vec3 delta = target.m_82546_(minecraft.f_91074_.m_146892_());
        double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        // Radians to degrees
        float yaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * 57.2957763671875) - 90.0F;
        // The sign is negated because a positive pitch looks down.
        float pitch = (float) -(Mth.m_14136_(delta.f_82480_, horizontal) * 57.2957763671875);
        minecraft.f_91074_.m_146922_(yaw);
        minecraft.f_91074_.m_5616_(yaw);
        minecraft.f_91074_.m_146926_(pitch);
    }

    private static void capture(Minecraft minecraft, int index) {
        String fileName = "wardens-" + THEMES[index].id() + "-sanctum-exterior-f2.png";
        if (minecraft.f_91080_ != null) {
            minecraft.m_91152_(null);
        }
        Screenshot.m_92295_(minecraft.f_91069_, fileName, minecraft.m_91385_(),
                message -> WardensOfTheWilds.LOGGER.info("QA screenshot {}: {}",
                        fileName, message.getString()));
    }

    private WardenSanctumVisualQaCapture() {}
}
