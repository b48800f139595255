// Stand-in for Minecraft's MeleeAttackGoal (not the game's code): walks to the target and hits it every 20 ticks.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private int ticksUntilNextAttack, ticksUntilNextPath;

    /**
     * followWithoutSight is ignored; the game's goal uses it to keep chasing a target it cannot
     * see.
     */
    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followWithoutSight) {
        this.mob = mob;
        this.speed = speed;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) return false;
        if (!target.isAlive() || target instanceof Player player && (player.isCreative() || player.isSpectator())) {
            mob.setTarget(null);
            return false;
        }
        return true;
    }

    @Override
    public void start() {
        ticksUntilNextAttack = 0;
        ticksUntilNextPath = 0;
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        // Re-aims every 10 ticks or once there, so another order to the navigation holds for a while.
        if (--ticksUntilNextPath <= 0 || mob.getNavigation().isDone()) {
            mob.getNavigation().moveTo(target, speed);
            ticksUntilNextPath = 10;
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        double reach = mob.getBbWidth() * 2.0 * mob.getBbWidth() * 2.0 + target.getBbWidth();
        if (ticksUntilNextAttack == 0 && mob.distanceToSqr(target) <= reach && mob.level() instanceof ServerLevel level) {
            ticksUntilNextAttack = 20;
            mob.doHurtTarget(level, target);
        }
    }
}
