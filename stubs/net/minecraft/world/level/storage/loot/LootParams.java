// Stand-in for Minecraft's LootParams (not the game's code): the level and luck of one loot roll (its values are only checked).
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

import java.util.HashMap;
import java.util.Map;

public class LootParams {
    private final ServerLevel level;
    private final float luck;

    private LootParams(ServerLevel level, float luck) { this.level = level; this.luck = luck; }

    public ServerLevel level() { return level; }

    public float luck() { return luck; }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }

        public <T> Builder withParameter(LootContextParam<T> param, T value) { params.put(param, value); return this; }

        public Builder withLuck(float luck) { this.luck = luck; return this; }

        /**
         * Only missing required keys are checked, and the values are then dropped; the game also
         * rejects parameters that the set does not allow.
         */
        public LootParams create(LootContextParamSet set) {
            for (LootContextParam<?> required : set.required()) {
                if (!params.containsKey(required)) {
                    throw new IllegalArgumentException("Missing required loot parameter " + required.name());
                }
            }
            return new LootParams(level, luck);
        }
    }
}
