// Stand-in for Minecraft's SoundEvent (not the game's code): a sound known by its id.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
