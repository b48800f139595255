// Stand-in for Minecraft's FloatGoal (not the game's code): swims up in water; the flat world has none.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {}

    @Override
    public boolean canUse() { return false; }
}
