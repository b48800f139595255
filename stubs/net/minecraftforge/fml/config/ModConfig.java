// Stand-in for Forge's ModConfig (not the game's code): only the config type, which names the config file.
package net.minecraftforge.fml.config;

public final class ModConfig {
    public enum Type { COMMON }

    private ModConfig() {}
}
