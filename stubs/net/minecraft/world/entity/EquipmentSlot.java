// Stand-in for Minecraft's EquipmentSlot (not the game's code): the hand and armour slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, FEET, LEGS, CHEST, HEAD
}
