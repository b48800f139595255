// Stand-in for Minecraft's HurtByTargetGoal (not the game's code): targets whoever hurt the mob last.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private int handledTimestamp = -1;

    /**
     * The classes are ignored here, whereas the game skips attackers of those classes.
     */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignoreDamageFrom) {
        this.mob = mob;
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (attacker == null || mob.getLastHurtByMobTimestamp() == handledTimestamp) return false;
        handledTimestamp = mob.getLastHurtByMobTimestamp();
        return attacker.isAlive() && !(attacker instanceof Player player && (player.isCreative() || player.isSpectator()));
    }

    @Override
    public boolean canContinueToUse() { return false; }

    @Override
    public void start() { mob.setTarget(mob.getLastHurtByMob()); }
}
