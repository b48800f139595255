// Stand-in for Minecraft's IntegratedServer (not the game's code): the server that runs inside the client.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path gameDirectory) {
        super(gameDirectory);
    }
}
