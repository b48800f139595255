// Stand-in for Minecraft's ClientLevel (not the game's code): the client's view of the integrated server's level.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    // No network: the client sees the server level's entities directly (getEntity(int) reads them too).
    @Override
    public List<Entity> getAllEntities() {
        return server.getAllEntities();
    }
}
