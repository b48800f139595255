// Stand-in for Minecraft's ParticleOptions (not the game's code): what ServerLevel.sendParticles takes.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
