// Stand-in for Minecraft's ArmorType (not the game's code): the four humanoid armor pieces.
package net.minecraft.world.item.equipment;

public enum ArmorType {
    HELMET, CHESTPLATE, LEGGINGS, BOOTS
}
