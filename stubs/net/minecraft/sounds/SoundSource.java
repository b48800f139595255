// Stand-in for Minecraft's SoundSource (not the game's code): the sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE, PLAYERS
}
