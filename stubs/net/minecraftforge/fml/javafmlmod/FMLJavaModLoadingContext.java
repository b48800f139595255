// Stand-in for Forge's FMLJavaModLoadingContext (not the game's code): gives a mod the bus and loads its config file.
package net.minecraftforge.fml.javafmlmod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private final String modId;
    private final Path gameDirectory;

    public FMLJavaModLoadingContext(String modId, Path gameDirectory) {
        this.modId = modId;
        this.gameDirectory = gameDirectory;
    }

    public BusGroup getModBusGroup() {
        return MinecraftForge.EVENT_BUS;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        Path file = gameDirectory.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        // A missing file stays missing, unlike Forge, which creates one holding the defaults.
        if (Files.isRegularFile(file)) spec.load(file);
    }
}
