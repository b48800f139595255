// Stand-in for Minecraft's EquipmentAsset (not the game's code): the registry type of worn-armor looks; only its keys are used.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
