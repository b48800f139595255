// Stand-in for Minecraft's ServerPlayer (not the game's code): permission level, game mode, chat and boss bars.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final int permissionLevel;
    private final List<Component> messages = new ArrayList<>();
    private final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();

    public ServerPlayer(ServerLevel level, UUID uuid, String name, int permissionLevel) {
        super(level, uuid, name);
        this.permissionLevel = permissionLevel;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public int permissionLevel() { return permissionLevel; }

    public boolean setGameMode(GameType mode) {
        if (mode == gameMode()) return false;
        applyGameMode(mode);
        return true;
    }

    /** Chat is kept and printed to the console. */
    public void sendSystemMessage(Component message) {
        messages.add(message);
        System.out.println("[chat] " + message.getString());
    }

    public List<Component> messages() { return messages; }

    /** The boss bars the player sees (kept by ServerBossEvent). */
    public Set<ServerBossEvent> bossBars() { return bossBars; }
}
