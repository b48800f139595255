// Stand-in for Minecraft's Goal (not the game's code): one behaviour of a GoalSelector.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    public void start() {}

    public void stop() {}

    public void tick() {}
}
