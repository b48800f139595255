// Stand-in for Minecraft's RandomLookAroundGoal (not the game's code): head turning, unobserved in the stand-in.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) {}

    @Override
    public boolean canUse() { return false; }
}
