// Stand-in for Minecraft's ItemCooldowns (not the game's code): per-item cooldown end ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public void addCooldown(ItemStack stack, int ticks) { endTicks.put(stack.getItem(), tickCount + ticks); }

    public boolean isOnCooldown(Item item) { return endTicks.getOrDefault(item, tickCount) > tickCount; }

    public void tick() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
