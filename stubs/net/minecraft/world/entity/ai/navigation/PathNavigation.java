// Stand-in for Minecraft's PathNavigation (not the game's code): walks the mob straight to a point.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PathNavigation {
    private final Mob mob;
    private double targetX, targetZ, stopAt, speed;
    private boolean done = true;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return walk(x, z, 0.0, speed);
    }

    /** Heads for where the entity stands now; a chaser calls this again. */
    public boolean moveTo(Entity entity, double speed) {
        return walk(entity.getX(), entity.getZ(), (mob.getBbWidth() + entity.getBbWidth()) / 2.0, speed);
    }

    private boolean walk(double x, double z, double stopAt, double speed) {
        this.targetX = x;
        this.targetZ = z;
        this.stopAt = stopAt;
        this.speed = speed;
        this.done = false;
        return true;
    }

    public void stop() { done = true; }

    public boolean isDone() { return done; }

    /** One step of speed x MOVEMENT_SPEED blocks, climbing at most one block. */
    public void tick() {
        if (done) return;
        double dx = targetX - mob.getX(), dz = targetZ - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double step = speed * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        if (distance - stopAt <= step) {
            done = true;
            step = Math.max(0.0, distance - stopAt);
        }
        if (step <= 0.0) return;
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        double nx = mob.getX() + dx / distance * step, nz = mob.getZ() + dz / distance * step, ny = mob.getY();
        if (mob.level() instanceof ServerLevel level) ny = Math.max(ny, Math.min(ny + 1.0, level.groundBelow(nx, ny + 1.0, nz)));
        mob.setPos(nx, ny, nz);
    }
}
