// Stand-in for Minecraft's RandomStrollGoal (not the game's code): an idle mob now and then walks somewhere near.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/**
 * Any point within 10 blocks, unchecked for reachability, unlike the game's position search.
 */
public class RandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;

    public RandomStrollGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
    }

    @Override
    public boolean canUse() {
        return mob.getTarget() == null && mob.getNavigation().isDone() && mob.getRandom().nextInt(120) == 0;
    }

    @Override
    public boolean canContinueToUse() { return mob.getTarget() == null && !mob.getNavigation().isDone(); }

    @Override
    public void start() {
        double x = mob.getX() + mob.getRandom().nextInt(21) - 10;
        double z = mob.getZ() + mob.getRandom().nextInt(21) - 10;
        mob.getNavigation().moveTo(x, mob.getY(), z, speed);
    }
}
