// Stand-in for Minecraft's Filterable (not the game's code): a book text passed through unfiltered.
package net.minecraft.server.network;

public record Filterable<T>(T raw) {
    public static <T> Filterable<T> passThrough(T value) { return new Filterable<>(value); }
}
