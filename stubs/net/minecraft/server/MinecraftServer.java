// Stand-in for Minecraft's MinecraftServer (not the game's code): starts the mod, reloads data, logs players in, runs commands, ticks.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;

public class MinecraftServer implements Executor {
    private final Path gameDirectory;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final RecipeManager recipeManager = new RecipeManager();
    private final ReloadableRegistries reloadableRegistries = new ReloadableRegistries();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final ServerLevel overworld;

    public MinecraftServer(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.overworld = new ServerLevel(this);
    }

    public void start() {
        ModLoader.loadMods(gameDirectory);
        reloadResources();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public void reloadResources() {
        ResourceManager manager = ResourceManager.forGame(gameDirectory);
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        for (PreparableReloadListener listener : event.getListeners()) listener.reload(manager);
        recipeManager.load(manager);
        reloadableRegistries.load(manager);
    }

    /** A survival player at 0.5 64 0.5, with an offline-style UUID. */
    public ServerPlayer login(String name, int permissionLevel) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(overworld, uuid, name, permissionLevel);
        player.snapTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
        overworld.addFreshEntity(player);
        playerList.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Same UUID, name, permission and mode; fresh data; at spawn. */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer player = new ServerPlayer(dead.level(), dead.getUUID(), dead.getName().getString(), dead.permissionLevel());
        player.setGameMode(dead.gameMode());
        player.snapTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
        dead.discard();
        dead.level().addFreshEntity(player);
        playerList.replace(dead, player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead));
        return player;
    }

    /** A syntax error goes to the player's chat in red. */
    public int runCommand(ServerPlayer player, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            player.sendSystemMessage(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED));
            return 0;
        }
    }

    /** What Tab offers for the last word of a partly typed command. */
    public List<String> complete(ServerPlayer player, String command) {
        return dispatcher.complete(command.startsWith("/") ? command.substring(1) : command, new CommandSourceStack(player));
    }

    /**
     * Always queues until the next tick(), even on the calling thread; the game runs a task at
     * once when it is called from the server thread.
     */
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** Queued tasks, the overworld, then each player's tick event. */
    public void tick() {
        for (int n = tasks.size(); n > 0; n--) {
            Runnable task = tasks.poll();
            if (task != null) task.run();
        }
        overworld.tick();
        // Posts only the Post player tick event; Forge also posts a Pre event before each player's
        // tick.
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent.Post(player));
        }
    }

    public ServerLevel createTestLevel() { return new ServerLevel(this); }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public Path getGameDirectory() { return gameDirectory; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public ReloadableRegistries reloadableRegistries() { return reloadableRegistries; }
}
