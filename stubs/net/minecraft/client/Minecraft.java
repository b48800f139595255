// Stand-in for Minecraft's client (not the game's code): owns the integrated server, the local player and level, ticks and runs a render pass.
package net.minecraft.client;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final int FULL_BRIGHT = 15728880;
    private static Minecraft instance;

    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public final Options options = new Options();
    public @Nullable Screen screen;
    public final File gameDirectory;
    private final IntegratedServer server;
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
    private boolean running = true;

    private Minecraft(Path gameDirectory) {
        this.gameDirectory = gameDirectory.toFile();
        this.server = new IntegratedServer(gameDirectory);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static Minecraft start(Path gameDirectory) {
        Minecraft mc = new Minecraft(gameDirectory);
        instance = mc;
        mc.server.start();
        ServerPlayer serverPlayer = mc.server.login("Player", 4);
        mc.level = new ClientLevel(mc.server.overworld());
        mc.player = new LocalPlayer(mc.level, serverPlayer.getUUID(), "Player");
        mc.player.teleportTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        EntityRenderersEvent.rendererProviders().forEach((type, provider) -> mc.renderers.put(type, provider.create(context)));
        return mc;
    }

    /**
     * Ticks the server, posts the client tick event and renders all entities in one call, where
     * the game renders frames apart from ticks.
     */
    public void tick() {
        if (!running) return;
        server.tick();
        // The client copy follows its server player, as a teleport would move it.
        ServerPlayer serverPlayer = player == null ? null : server.getPlayerList().getPlayer(player.getUUID());
        if (serverPlayer != null) player.teleportTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent.Post());
        if (level != null) {
            for (Entity entity : level.getAllEntities()) {
                EntityRenderer<?, ?> renderer = renderers.get(entity.getType());
                if (renderer != null) render(renderer, entity);
            }
        }
    }

    /**
     * Partial tick is always 0 here; the game passes the frame's fraction between ticks.
     */
    private static <S extends EntityRenderState> void render(EntityRenderer<?, S> renderer, Entity entity) {
        renderer.render(renderer.renderStateOf(entity, 0.0F), new PoseStack(), MultiBufferSource.NO_OP, FULL_BRIGHT);
    }

    public @Nullable EntityRenderer<?, ?> getEntityRenderer(EntityType<?> type) {
        return renderers.get(type);
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public @Nullable IntegratedServer getSingleplayerServer() {
        return server;
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }
}
