// Stand-in for Forge's TickEvent (not the game's code): the end-of-tick events for players and the client.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;

public interface TickEvent {
    interface PlayerTickEvent {
        record Post(Player player) implements TickEvent {}
    }

    interface ClientTickEvent {
        record Post() implements TickEvent {}
    }
}
