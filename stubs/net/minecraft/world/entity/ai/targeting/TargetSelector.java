// Stand-in for Minecraft's TargetSelector (not the game's code): may a candidate be targeted.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface TargetSelector {
    boolean test(LivingEntity target, ServerLevel level);
}
