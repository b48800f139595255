// Stand-in for Minecraft's ProfilerFiller (not the game's code): the profiler handed to reload listeners; the stand-in does not profile.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {
    };
}
