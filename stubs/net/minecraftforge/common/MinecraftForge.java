// Stand-in for Forge's MinecraftForge (not the game's code): holds the one event bus, shared by mod and game events.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.bus.BusGroup;

public final class MinecraftForge {
    public static final BusGroup EVENT_BUS = new BusGroup();

    private MinecraftForge() {}
}
