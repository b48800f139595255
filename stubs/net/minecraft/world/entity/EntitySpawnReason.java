// Stand-in for Minecraft's EntitySpawnReason (not the game's code): why an entity was created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    COMMAND, EVENT, TRIGGERED, SPAWN_EGG, LOAD
}
