package dev.milavia.wardensofthewilds.client;

import dev.milavia.wardensofthewilds.WardensOfTheWilds;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.registry.ModItems;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Builds a stage of themed armour stands and item frames and captures QA screenshots of it in pages. */
@Mod.EventBusSubscriber(modid = "wardensofthewilds", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class WardensItemVisualQaCapture {
    private static final int[] DISPLAY_X = {-4, 0, 4};
    private static int ticks;
    private static BlockPos stageCenter;

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Runs only when the JVM is started with the system property prirofen.qa.items set to
        // true, and once per tick at the END phase.
        if (event.phase != TickEvent.Phase.END || !Boolean.getBoolean("prirofen.qa.items")) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Ticks are counted only while a world and integrated server exist, so the schedule below
        // starts from world load, not from game start.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || minecraft.m_91092_() == null) {
            return;
        }
        ticks++;
        // Schedule: build and show page 0 at 25, capture at 125, show page 3 at 155, capture at
        // 255, then finish at 285. Each capture gets 100 ticks after its page is placed.
        if (ticks == 25) {
            buildStageAndDisplay(minecraft, 0);
        }
        // Runs every tick to keep the view fixed. stageCenter is set on the server thread, so this
        // does nothing until the build task has run.
        if (ticks > 45) {
            aimCamera(minecraft);
        }
        if (ticks == 125) {
            capture(minecraft, "wardens-armor-grove-dunes-rime-production-f2.png");
        }
        if (ticks == 155) {
            displayPage(minecraft, 3);
        }
        if (ticks == 255) {
            capture(minecraft, "wardens-armor-mire-canyon-canopy-production-f2.png");
        }
        if (ticks == 285) {
            minecraft.m_91395_();
        }
    }

    /**
     * The world edits run on the server thread through server.execute, and the player is looked up
     * there by UUID.
     */
    private static void buildStageAndDisplay(Minecraft minecraft, int startIndex) {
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
            // Clears x -14..14, y 0..10, z -6..16 around the centre, so entities and blocks from
            // an earlier run cannot block the view.
            for (BlockPos pos : BlockPos.m_121940_(stageCenter.m_7918_(-14, 0, -6),
                    stageCenter.m_7918_(14, 10, 16))) {
                level.m_46597_(pos, Blocks.f_50016_.m_49966_());
            }
            for (int x = -14; x <= 14; x++) {
                for (int z = -6; z <= 16; z++) {
                    // Cells where |x|+|z| is a multiple of 7 form diagonal bands, e.g. (7,0),
                    // (3,4) and (0,7).
                    Block floor = (Math.abs(x) + Math.abs(z)) % 7 == 0 ? Blocks.f_152593_
                            : Blocks.f_50734_;
                    level.m_46597_(stageCenter.m_7918_(x, 0, z), floor.m_49966_());
                }
            }
            for (int x = -9; x <= 9; x++) {
                for (int y = 1; y <= 7; y++) {
                    // The wall stands at z = -2, with the top row, bottom row and the x = ±9
                    // columns in a different block as a border.
                    Block wall = (y == 1 || y == 7 || Math.abs(x) == 9) ? Blocks.f_152555_
                            : Blocks.f_152589_;
                    level.m_46597_(stageCenter.m_7918_(x, y, -2), wall.m_49966_());
                }
            }
            for (int x : new int[] {-7, -2, 2, 7}) {
                level.m_46597_(stageCenter.m_7918_(x, 6, -1), Blocks.f_50682_.m_49966_());
            }
            // Puts the eye about 9 blocks south of the wall, centred on x, facing the displays.
            player.m_6021_(stageCenter.m_123341_() + 0.5, stageCenter.m_123342_() + 2.8,
                    stageCenter.m_123343_() + 9.0);
            level.m_8615_(6000L);
            level.m_8606_(6000, 0, false, false);
            displayPageOnServer(level, startIndex);
        });
    }

    private static void displayPage(Minecraft minecraft, int startIndex) {
        IntegratedServer server = minecraft.m_91092_();
        if (server != null) {
            server.execute(() -> displayPageOnServer(server.m_129783_(), startIndex));
        }
    }

    /**
     * startIndex + 3 must not exceed the number of WildTheme values, because each page shows three
     * themes in a row.
     */
    private static void displayPageOnServer(ServerLevel level, int startIndex) {
        if (stageCenter == null) {
            return;
        }
        // Removes every non-player entity near the stage, so the previous page's stands and frames
        // are gone before new ones are placed.
        level.m_6249_((Entity) null, new AABB(stageCenter).m_82400_(30.0), entity -> !(entity instanceof Player))
                .forEach(Entity::m_146870_);
        WildTheme[] themes = WildTheme.values();
        for (int display = 0; display < DISPLAY_X.length; display++) {
            WildTheme theme = themes[startIndex + display];
            // Stands sit 4 blocks apart. Each stand's three frames span x-1..x+1, so the rows at
            // -5..-3, -1..1 and 3..5 never share a block.
            int x = DISPLAY_X[display];
            ArmorStand stand = new ArmorStand(level,
                    stageCenter.m_123341_() + x + 0.5,
                    stageCenter.m_123342_() + 1.0,
                    stageCenter.m_123343_() + 0.4);
            stand.m_31678_(true);
            stand.m_31675_(true);
            stand.m_20242_(true);
            stand.m_146922_(0.0F);
            stand.m_6593_(Component.m_237115_(
                    "item.wardensofthewilds." + theme.armorId() + "_chestplate"));
            stand.m_20340_(true);
            stand.m_8061_(EquipmentSlot.HEAD, stack(theme, ArmorItem.Type.HELMET));
            stand.m_8061_(EquipmentSlot.CHEST, stack(theme, ArmorItem.Type.CHESTPLATE));
            stand.m_8061_(EquipmentSlot.LEGS, stack(theme, ArmorItem.Type.LEGGINGS));
            stand.m_8061_(EquipmentSlot.FEET, stack(theme, ArmorItem.Type.BOOTS));
            level.m_7967_(stand);
            // Frames hang at z = -1, against the wall's face, one row below the blocks placed at y
            // = 6.
            addFrame(level, stageCenter.m_7918_(x - 1, 5, -1),
                    new ItemStack(ModItems.HEARTS.get(theme).get()));
            addFrame(level, stageCenter.m_7918_(x, 5, -1),
                    new ItemStack(ModItems.SIGILS.get(theme).get()));
            addFrame(level, stageCenter.m_7918_(x + 1, 5, -1),
                    new ItemStack(ModItems.TROPHIES.get(theme).get()));
        }
    }

    private static ItemStack stack(WildTheme theme, ArmorItem.Type type) {
        return new ItemStack(ModItems.ARMOR.get(theme).get(type).get());
    }

    private static void addFrame(ServerLevel level, BlockPos position, ItemStack stack) {
        // The frame faces SOUTH, toward the camera, away from the wall behind it.
        ItemFrame frame = new ItemFrame(level, position, Direction.SOUTH);
        frame.m_31789_(stack, false);
        frame.m_20331_(true);
        frame.m_20242_(true);
        level.m_7967_(frame);
    }

    private static void aimCamera(Minecraft minecraft) {
        if (stageCenter == null || minecraft.f_91074_ == null) {
            return;
        }
        Vec3 eye = minecraft.f_91074_.m_146892_();
        // The camera aims at the block centre 3.25 above the floor, about the middle of the wall.
        Vec3 target = Vec3.m_82512_(stageCenter).m_82520_(0.0, 3.25, 0.0);
        Vec3 delta = target.m_82546_(eye);
        double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_
                + delta.f_82481_ * delta.f_82481_);
        // 57.2957763671875 converts radians to degrees. Subtracting 90 aligns the result with yaw
        // 0 facing +z. For example, with the eye at z+9.5 and dx = 0, dz = -9, the result is -90 -
        // 90 = -180, which faces north toward the wall.
        float yaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * 57.2957763671875)
                - 90.0F;
        // The result is negated, so a target above the eye gives a negative pitch, which looks up.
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

    private WardensItemVisualQaCapture() {}
}
