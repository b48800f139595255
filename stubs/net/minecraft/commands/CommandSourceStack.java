// Stand-in for Minecraft's CommandSourceStack (not the game's code): who runs a command: a server player and its permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    public boolean hasPermission(int level) { return player.permissionLevel() >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        // Every source in the stand-in is a player.
        return player;
    }
}
