package dev.milavia.wardensofthewilds;

import dev.milavia.wardensofthewilds.anger.BiomeAnger;
import dev.milavia.wardensofthewilds.config.WWConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Starts the stand-in client, its integrated server and the mod once per test run, in a temporary game directory,
 * as the example does.
 */
public final class TestGame {
    private static Minecraft minecraft;

    private TestGame() {
    }

    public static synchronized Minecraft client() {
        if (minecraft == null) {
            try {
                minecraft = Minecraft.start(Files.createTempDirectory("wardens-game"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return minecraft;
    }

    public static MinecraftServer server() {
        return client().getSingleplayerServer();
    }

    public static ServerLevel level() {
        return server().overworld();
    }

    public static ServerPlayer player() {
        return server().getPlayerList().getPlayers().get(0);
    }

    /** A fresh player (new data and inventory, no anger, survival) in a world without other entities, with the default config. */
    public static ServerPlayer reset() {
        client();
        config("");
        level().getAllEntities().stream().filter(e -> !(e instanceof Player)).forEach(Entity::discard);
        // The respawn's Clone event carries the anger over, as it should for a death; a fresh player starts without.
        ServerPlayer player = server().respawn(player());
        BiomeAnger.loadSnapshot(player, new CompoundTag());
        return player;
    }

    /** Runs n game ticks of the client (client tick, server tick, render pass), as the example's tick does. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) client().tick();
    }

    /** Loads the common config from the given TOML text, the rest at defaults. */
    public static void config(String toml) {
        try {
            Path file = server().getGameDirectory().resolve("config/wardensofthewilds-common.toml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, toml);
            WWConfig.SPEC.load(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String lastChat(ServerPlayer player) {
        var messages = player.messages();
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
    }

    public static String chat(ServerPlayer player) {
        return String.join("\n", player.messages().stream().map(Component::getString).toList());
    }
}
