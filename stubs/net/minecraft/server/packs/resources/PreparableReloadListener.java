// Stand-in for Minecraft's PreparableReloadListener (not the game's code): something that reloads from the data files on each data reload.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
