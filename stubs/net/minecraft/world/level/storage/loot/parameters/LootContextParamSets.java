// Stand-in for Minecraft's LootContextParamSets (not the game's code): chest loot (also used for entity drops) needs an origin.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
    public static final LootContextParamSet CHEST = new LootContextParamSet(Set.of(LootContextParams.ORIGIN));

    private LootContextParamSets() {}
}
