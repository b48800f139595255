// Stand-in for Minecraft's SimpleParticleType (not the game's code): a particle known by its id.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public record SimpleParticleType(Identifier id) implements ParticleOptions {
}
