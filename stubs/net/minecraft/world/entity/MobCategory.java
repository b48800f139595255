// Stand-in for Minecraft's MobCategory (not the game's code): the kind of an entity type.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
