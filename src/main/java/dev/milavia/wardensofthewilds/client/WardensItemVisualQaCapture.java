/*
 * Stages a visual check of the mod's themed armour and items on the integrated server, saves two
 * screenshots, then quits the client. A client tick handler counts ticks and triggers each step at
 * a fixed tick number. Stage building and entity placement are queued on the server thread through
 * execute, while camera aiming and screenshots run on the client thread. The static stageCenter is
 * written by the server task and read by the aiming code, so aiming does nothing until the first
 * build has run. Each page shows three consecutive WildTheme values, starting at index 0 and then
 * at index 3.
 */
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Builds a stage of themed armour stands and item frames and captures QA screenshots of it in pages. */
@Mod.EventBusSubscriber(modid = "wardensofthewilds", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class WardensItemVisualQaCapture {
    /**
     * X offsets from the stage centre of the three armour stands on a page; each stand also gets
     * frames at x-1, x and x+1, so these values give frame columns -5..-3, -1..1 and 3..5, which
     * never overlap.
     */
    private static final int[] DISPLAY_X = {-4, 0, 4};
    /**
     * Counts only ticks where the property is set and a player, level and integrated server all
     * exist, so the schedule starts once a single-player world is loaded.
     */
    private static int ticks;
    /**
     * Null until the server task in buildStageAndDisplay runs; displayPageOnServer and aimCamera
     * both return early while it is null.
     */
    private static BlockPos stageCenter;

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent.Post event) {
        // Runs only when the JVM is started with the system property prirofen.qa.items set to
        // true, and once per tick at the END phase.
        if (!Boolean.getBoolean("prirofen.qa.items")) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || minecraft.getSingleplayerServer() == null) {
            return;
        }
        // Schedule: build and show themes 0-2 at 25, aim from 46 onward, shoot at 125, show themes
        // 3-5 at 155, shoot at 255 and quit at 285, leaving ticks between each server-side change
        // and the screenshot meant to show it.
        ticks++;
        if (ticks == 25) {
            buildStageAndDisplay(minecraft, 0);
        }
        if (ticks > 45) {
            // Re-applied every tick rather than once, so any rotation from mouse input is
            // overwritten before each frame.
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
            minecraft.stop();
        }
    }

    private static void buildStageAndDisplay(Minecraft minecraft, int startIndex) {
        // Hides the HUD so it stays out of the screenshots; it is never turned back on before the
        // client stops.
        minecraft.options.hideGui = true;
        IntegratedServer server = minecraft.getSingleplayerServer();
        LocalPlayer clientPlayer = minecraft.player;
        if (server == null || clientPlayer == null) {
            return;
        }
        UUID playerId = clientPlayer.getUUID();
        // Block and entity changes are made on the server thread, and the server's own player is
        // looked up by UUID because the client player is a different object.
        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayer(playerId);
            if (player == null) {
                return;
            }
            player.setGameMode(GameType.CREATIVE);
            stageCenter = new BlockPos(0, 150, 0);
            ServerLevel level = player.level();
            // Clears a 29 x 11 x 23 box (x -14..14, y 0..10, z -6..16 from the centre) so world
            // terrain doesn't show; the y 0 layer is then replaced by the floor.
            for (BlockPos pos : BlockPos.betweenClosed(stageCenter.offset(-14, 0, -6),
                    stageCenter.offset(14, 10, 16))) {
                level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            }
            for (int x = -14; x <= 14; x++) {
                for (int z = -6; z <= 16; z++) {
                    // Chiseled deepslate wherever |x|+|z| is a multiple of 7, for example (3, 4)
                    // or (-7, 0); every other floor block is polished blackstone.
                    Block floor = (Math.abs(x) + Math.abs(z)) % 7 == 0 ? Blocks.CHISELED_DEEPSLATE
                            : Blocks.POLISHED_BLACKSTONE;
                    level.setBlockAndUpdate(stageCenter.offset(x, 0, z), floor.defaultBlockState());
                }
            }
            for (int x = -9; x <= 9; x++) {
                for (int y = 1; y <= 7; y++) {
                    // Back wall at z -2, 19 wide and 7 tall, rimmed in polished deepslate on its
                    // top and bottom rows and its end columns x = ±9.
                    Block wall = (y == 1 || y == 7 || Math.abs(x) == 9) ? Blocks.POLISHED_DEEPSLATE
                            : Blocks.DEEPSLATE_BRICKS;
                    level.setBlockAndUpdate(stageCenter.offset(x, y, -2), wall.defaultBlockState());
                }
            }
            // Lanterns hang at y 6, one row above the item frames at y 5, and their x values fall
            // outside the frame columns.
            for (int x : new int[] {-7, -2, 2, 7}) {
                level.setBlockAndUpdate(stageCenter.offset(x, 6, -1), Blocks.SOUL_LANTERN.defaultBlockState());
            }
            // Puts the player 8.5 blocks south of the centre block's middle and 2.8 above the
            // floor, facing back toward the wall.
            player.teleportTo(stageCenter.getX() + 0.5, stageCenter.getY() + 2.8,
                    stageCenter.getZ() + 9.0);
            // Noon and clear weather (6000 ticks clear, no rain, no thunder) give the same
            // lighting on every run.
            level.setDayTime(6000L);
            level.setWeatherParameters(6000, 0, false, false);
            displayPageOnServer(level, startIndex);
        });
    }

    private static void displayPage(Minecraft minecraft, int startIndex) {
        IntegratedServer server = minecraft.getSingleplayerServer();
        if (server != null) {
            server.execute(() -> displayPageOnServer(server.overworld(), startIndex));
        }
    }

    private static void displayPageOnServer(ServerLevel level, int startIndex) {
        if (stageCenter == null) {
            return;
        }
        // Discards every non-player entity within 30 blocks of the centre, which removes the
        // previous page's stands and frames before new ones are placed.
        level.getEntities((Entity) null, new AABB(stageCenter).inflate(30.0), entity -> !(entity instanceof Player))
                .forEach(Entity::discard);
        WildTheme[] themes = WildTheme.values();
        for (int display = 0; display < DISPLAY_X.length; display++) {
            // startIndex + 2 must be below the number of themes, otherwise this throws inside the
            // server task; the calls here use 0 and 3, so six themes are needed.
            WildTheme theme = themes[startIndex + display];
            int x = DISPLAY_X[display];
            // The stand sits on top of the floor block, centred on its column; with yaw 0 it faces
            // south, toward the camera.
            ArmorStand stand = new ArmorStand(level,
                    stageCenter.getX() + x + 0.5,
                    stageCenter.getY() + 1.0,
                    stageCenter.getZ() + 0.4);
            stand.setNoBasePlate(true);
            stand.setShowArms(true);
            stand.setNoGravity(true);
            stand.setYRot(0.0F);
            // The label is the translated chestplate name for the theme's armorId.
            stand.setCustomName(Component.translatable(
                    "item.wardensofthewilds." + theme.armorId() + "_chestplate"));
            stand.setCustomNameVisible(true);
            stand.setItemSlot(EquipmentSlot.HEAD, stack(theme, ArmorType.HELMET));
            stand.setItemSlot(EquipmentSlot.CHEST, stack(theme, ArmorType.CHESTPLATE));
            stand.setItemSlot(EquipmentSlot.LEGS, stack(theme, ArmorType.LEGGINGS));
            stand.setItemSlot(EquipmentSlot.FEET, stack(theme, ArmorType.BOOTS));
            level.addFreshEntity(stand);
            // Heart, sigil and trophy hang left to right at y 5, in front of the wall and above
            // the stand's column.
            addFrame(level, stageCenter.offset(x - 1, 5, -1),
                    new ItemStack(ModItems.HEARTS.get(theme).get()));
            addFrame(level, stageCenter.offset(x, 5, -1),
                    new ItemStack(ModItems.SIGILS.get(theme).get()));
            addFrame(level, stageCenter.offset(x + 1, 5, -1),
                    new ItemStack(ModItems.TROPHIES.get(theme).get()));
        }
    }

    private static ItemStack stack(WildTheme theme, ArmorType type) {
        return new ItemStack(ModItems.ARMOR.get(theme).get(type).get());
    }

    private static void addFrame(ServerLevel level, BlockPos position, ItemStack stack) {
        // Facing SOUTH hangs the frame on the block to its north, which on this stage is the back
        // wall at z -2.
        ItemFrame frame = new ItemFrame(level, position, Direction.SOUTH);
        frame.setItem(stack, false);
        frame.setInvulnerable(true);
        frame.setNoGravity(true);
        level.addFreshEntity(frame);
    }

    private static void aimCamera(Minecraft minecraft) {
        if (stageCenter == null || minecraft.player == null) {
            return;
        }
        Vec3 eye = minecraft.player.getEyePosition();
        // With the centre at (0, 150, 0) the target is (0.5, 153.75, 0.5).
        Vec3 target = Vec3.atCenterOf(stageCenter).add(0.0, 3.25, 0.0);
        Vec3 delta = target.subtract(eye);
        double horizontal = Math.sqrt(delta.x * delta.x
                + delta.z * delta.z);
        // atan2 gives the angle from +x in radians, the factor turns it into degrees, and
        // subtracting 90 matches Minecraft yaw, where 0 faces +z; from the camera spot dx = 0 and
        // dz = -8.5 give -90 - 90 = -180, facing north at the wall.
        float yaw = (float) (Mth.atan2(delta.z, delta.x) * 57.2957763671875)
                - 90.0F;
        // Negated because Minecraft pitch is positive when looking down, so a target below the eye
        // gives a positive pitch.
        float pitch = (float) -(Mth.atan2(delta.y, horizontal) * 57.2957763671875);
        minecraft.player.setYRot(yaw);
        minecraft.player.setYHeadRot(yaw);
        minecraft.player.setXRot(pitch);
    }

    private static void capture(Minecraft minecraft, String fileName) {
        // Grabs the main render target and logs the result message passed to the callback with the
        // file name.
        Screenshot.grab(minecraft.gameDirectory, fileName, minecraft.getMainRenderTarget(),
                message -> WardensOfTheWilds.LOGGER.info("QA screenshot {}: {}",
                        fileName, message.getString()));
    }

    private WardensItemVisualQaCapture() {}
}
