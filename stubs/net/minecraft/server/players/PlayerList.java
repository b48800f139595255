// Stand-in for Minecraft's PlayerList (not the game's code): the players logged in to the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * getPlayers gives a read-only view here, while the game returns its own mutable list.
 */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public @Nullable ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) return player;
        }
        return null;
    }

    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    public void add(ServerPlayer player) { players.add(player); }

    public void replace(ServerPlayer old, ServerPlayer replacement) {
        int index = players.indexOf(old);
        if (index >= 0) players.set(index, replacement);
        else players.add(replacement);
    }
}
