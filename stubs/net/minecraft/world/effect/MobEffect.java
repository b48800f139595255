// Stand-in for Minecraft's MobEffect (not the game's code): an effect kind, known through its Holder key.
package net.minecraft.world.effect;

public class MobEffect {
}
