// Stand-in for Minecraft's LookAtPlayerGoal (not the game's code): head turning, unobserved in the stand-in.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAt, float range) {}

    @Override
    public boolean canUse() { return false; }
}
