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
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Builds a repeatable creative-world stage for QA captures only. */
@Mod.EventBusSubscriber(modid = "wardensofthewilds", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class WardensVisualQaCapture {
    private static final WildTheme[] THEMES = WildTheme.values();
    private static int ticks;
    private static int activeIndex = -1;
    private static WildWardenEntity active;
    private static BlockPos stageCenter;

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Runs only when the system property prirofen.qa.capture is true.
        if (event.phase != TickEvent.Phase.END || !Boolean.getBoolean("prirofen.qa.capture")) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || minecraft.m_91092_() == null) {
            return;
        }
        ticks++;
        if (ticks == 20) {
            buildStageAndSpawn(minecraft, 0);
        }
        if (ticks > 30) {
            aimCamera(minecraft);
        }
        // Theme i is captured at 80 + 90*i, and the next theme spawns 25 ticks later. For example,
        // theme 0 is captured at 80, theme 1 spawns at 105 and is captured at 170, giving each
        // boss 65 ticks to appear and settle.
        for (int index = 0; index < THEMES.length; index++) {
            int captureTick = 80 + index * 90;
            if (ticks == captureTick) {
                capture(minecraft, THEMES[index].bossId() + "-production-f2.png");
            }
            // No spawn follows the last theme.
            if (index + 1 < THEMES.length && ticks == captureTick + 25) {
                spawn(minecraft, index + 1);
            }
        }
        // The run finishes 30 ticks after the last capture.
        if (ticks == 80 + (THEMES.length - 1) * 90 + 30) {
            minecraft.m_91395_();
        }
    }

    private static void buildStageAndSpawn(Minecraft minecraft, int index) {
        minecraft.f_91066_.f_92062_ = true;
        IntegratedServer server = minecraft.m_91092_();
        LocalPlayer clientPlayer = minecraft.f_91074_;
        if (server == null || clientPlayer == null) {
            return;
        }
        UUID playerId = clientPlayer.m_20148_();
        server.execute(() -> {
            ServerPlayer player = server.m_6846_().m_11259_(playerId);
            if (player == null) {
                return;
            }
            player.m_143403_(GameType.CREATIVE);
            stageCenter = new BlockPos(0, 150, 0);
            ServerLevel level = player.m_284548_();
            // The cleared volume is larger than the item stage's, at x ±22, y 0..18, z -15..20,
            // which leaves room for tall bosses.
            for (BlockPos pos : BlockPos.m_121940_(stageCenter.m_7918_(-22, 0, -15),
                    stageCenter.m_7918_(22, 18, 20))) {
                level.m_46597_(pos, Blocks.f_50016_.m_49966_());
            }
            for (int x = -22; x <= 22; x++) {
                for (int z = -15; z <= 20; z++) {
                    // The floor uses a multiple of 8 here, so its bands are spaced wider than on
                    // the item stage.
                    Block floor = (Math.abs(x) + Math.abs(z)) % 8 == 0 ? Blocks.f_152593_
                            : Blocks.f_50734_;
                    level.m_46597_(stageCenter.m_7918_(x, 0, z), floor.m_49966_());
                }
            }
            for (int side : new int[] {-1, 1}) {
                int x = side * 13;
                for (int y = 1; y <= 8; y++) {
                    // Two pillars stand at x = ±13 on z = -3, each with a different block on top
                    // at y = 9.
                    level.m_46597_(stageCenter.m_7918_(x, y, -3), Blocks.f_152589_.m_49966_());
                }
                level.m_46597_(stageCenter.m_7918_(x, 9, -3), Blocks.f_50682_.m_49966_());
            }
            // The 4.8 x offset views the boss at an angle rather than head-on.
            player.m_6021_(stageCenter.m_123341_() + 4.8, stageCenter.m_123342_() + 2.6,
                    stageCenter.m_123343_() + 8.0);
            level.m_8615_(11000L);
            level.m_8606_(6000, 0, false, false);
            spawnOnServer(level, index);
        });
    }

    private static void spawn(Minecraft minecraft, int index) {
        IntegratedServer server = minecraft.m_91092_();
        if (server == null) {
            return;
        }
        server.execute(() -> {
            ServerLevel level = server.m_129783_();
            spawnOnServer(level, index);
        });
    }

    private static void spawnOnServer(ServerLevel level, int index) {
        if (stageCenter == null) {
            return;
        }
        // Removes any existing warden first, so only one boss is on the stage for each capture.
        level.m_45976_(WildWardenEntity.class, new AABB(stageCenter).m_82400_(48.0))
                .forEach(Entity::m_146870_);
        activeIndex = index;
        // If creation returns null, active becomes null and aimCamera stops tracking until the
        // next spawn.
        active = ModEntities.typeFor(THEMES[index]).get().m_20615_(level);
        if (active == null) {
            return;
        }
        active.m_7678_(stageCenter.m_123341_() + 0.5, stageCenter.m_123342_() + 1.0,
                stageCenter.m_123343_() + 0.5, -30.0F, 0.0F);
        active.m_21557_(true);
        active.m_20331_(true);
        level.m_7967_(active);
    }

    private static void aimCamera(Minecraft minecraft) {
        if (active == null || minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }
        // Looks up the client copy by the server entity's id. It stays null until the client has
        // received the spawn, so the aim waits for it.
        var clientBoss = minecraft.f_91073_.m_6815_(active.m_19879_());
        if (clientBoss == null) {
            return;
        }
        Vec3 eye = minecraft.f_91074_.m_146892_();
        // The aim point is 55% of the boss height, but never below 1.5. A boss 4 tall gives 2.2,
        // and one 2 tall gives 1.5.
        Vec3 target = clientBoss.m_20182_().m_82520_(0.0, Math.max(1.5, clientBoss.m_20206_() * 0.55), 0.0);
        Vec3 delta = target.m_82546_(eye);
        double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_
                + delta.f_82481_ * delta.f_82481_);
        float yaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * 57.2957763671875)
                - 90.0F;
        float pitch = (float) -(Mth.m_14136_(delta.f_82480_, horizontal) * 57.2957763671875);
        minecraft.f_91074_.m_146922_(yaw);
        minecraft.f_91074_.m_5616_(yaw);
        minecraft.f_91074_.m_146926_(pitch);
    }

    private static void capture(Minecraft minecraft, String fileName) {
        Screenshot.m_92295_(minecraft.f_91069_, fileName, minecraft.m_91385_(),
                message -> WardensOfTheWilds.LOGGER.info("QA screenshot {}: {}",
                        fileName, message.getString()));
    }

    private WardensVisualQaCapture() {}
}
