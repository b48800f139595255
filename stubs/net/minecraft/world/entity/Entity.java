// Stand-in for Minecraft's Entity (not the game's code): position, box, motion, fire and frost, names, data, saving.
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps position, box, rotation, motion and saved fields in plain fields. tick counts down fire
 * and frost and runs a simple motion step, and save and load use their own key names.
 */
public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    /**
     * The default UUID is derived from this counter id, so it repeats from run to run, while the
     * game picks a random UUID.
     */
    private final int id = IDS.incrementAndGet();
    // Set here, so subclass constructor bodies already see it.
    private UUID uuid = UUID.nameUUIDFromBytes(("entity-" + id).getBytes(StandardCharsets.UTF_8));
    public int tickCount;
    private double x, y, z;
    private float yRot, xRot;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, noGravity, invulnerable, removed;
    private int remainingFireTicks, ticksFrozen;
    private @Nullable Component customName;
    private CompoundTag persistentData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0, 0, 0);
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    protected void setUUID(UUID uuid) { this.uuid = uuid; }

    public RandomSource getRandom() { return level.getRandom(); }

    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        // Frost thaws by one tick per tick for every entity here, while in the game a living
        // entity out of powder snow loses two per tick.
        if (ticksFrozen > 0) ticksFrozen--;
        move();
    }

    // The stand-in's physics: motion, gravity down to the ground, drag.
    private void move() {
        // Motion is stopped only by the ground below the new x and z, with no wall or ceiling
        // collision as in the game. An entity outside a ServerLevel never moves.
        if (!(level instanceof ServerLevel server)) return;
        Vec3 d = isNoGravity() ? deltaMovement : deltaMovement.add(0, -0.08, 0);
        if (d.x == 0 && d.y == 0 && d.z == 0) return;
        double nx = x + d.x, ny = y + d.y, nz = z + d.z;
        double ground = server.groundBelow(nx, y, nz);
        onGround = ny <= ground;
        if (onGround) {
            ny = ground;
            d = new Vec3(d.x, 0, d.z);
        }
        double drag = onGround ? 0.546 : 0.91;
        deltaMovement = new Vec3(small(d.x * drag), small(d.y * 0.98), small(d.z * drag));
        setPos(nx, ny, nz);
    }

    private static double small(double v) { return Math.abs(v) < 0.003 ? 0 : v; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        double w = type.getWidth() / 2.0;
        this.bb = new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public AABB getBoundingBox() { return bb; }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    public float getEyeHeight() { return type.getHeight() * 0.85F; }

    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    // The stand-in keeps no head rotation.
    public void setYHeadRot(float yHeadRot) {}

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        deltaMovement = Vec3.ZERO;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void push(double dx, double dy, double dz) { deltaMovement = deltaMovement.add(dx, dy, dz); }

    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }

    public int getTicksFrozen() { return ticksFrozen; }

    public void setTicksFrozen(int ticks) { this.ticksFrozen = ticks; }

    public int getTicksRequiredToFreeze() { return 140; }

    /** Only living entities take damage in the stand-in. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    public boolean isInvulnerable() { return invulnerable; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean isNoGravity() { return noGravity; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public void discard() { removed = true; }

    public boolean isRemoved() { return removed; }

    public boolean isAlive() { return !removed; }

    public boolean hasCustomName() { return customName != null; }

    public @Nullable Component getCustomName() { return customName; }

    public void setCustomName(@Nullable Component name) { this.customName = name; }

    // Names are not drawn in the stand-in.
    public void setCustomNameVisible(boolean visible) {}

    public Component getName() { return customName != null ? customName : type.getDescription(); }

    public Component getDisplayName() { return getName(); }

    /** Forge's per-entity data: the live tag. */
    public CompoundTag getPersistentData() { return persistentData; }

    public void startSeenByPlayer(ServerPlayer player) {}

    public void stopSeenByPlayer(ServerPlayer player) {}

    public void save(ValueOutput out) {
        out.putValue("UUID", uuid);
        out.putValue("Pos", position());
        // Rotation is stored as YRot and XRot, while the game writes one Rotation list. Motion and
        // on-ground state are not saved here.
        out.putValue("YRot", yRot);
        out.putValue("XRot", xRot);
        if (customName != null) out.putValue("CustomName", customName);
        out.putBoolean("Invulnerable", invulnerable);
        out.putBoolean("NoGravity", noGravity);
        out.putInt("Fire", remainingFireTicks);
        out.putInt("TicksFrozen", ticksFrozen);
        out.putValue("ForgeData", persistentData.copy());
        addAdditionalSaveData(out);
    }

    public void load(ValueInput in) {
        uuid = in.getValue("UUID", UUID.class).orElse(uuid);
        Vec3 pos = in.getValue("Pos", Vec3.class).orElse(position());
        snapTo(pos.x, pos.y, pos.z, in.getValue("YRot", Float.class).orElse(yRot), in.getValue("XRot", Float.class).orElse(xRot));
        // Set directly: overrides of setCustomName may rely on state read later.
        customName = in.getValue("CustomName", Component.class).orElse(null);
        invulnerable = in.getBooleanOr("Invulnerable", false);
        noGravity = in.getBooleanOr("NoGravity", false);
        remainingFireTicks = in.getIntOr("Fire", 0);
        ticksFrozen = in.getIntOr("TicksFrozen", 0);
        persistentData = in.getValue("ForgeData", CompoundTag.class).map(CompoundTag::copy).orElseGet(CompoundTag::new);
        readAdditionalSaveData(in);
    }

    protected void addAdditionalSaveData(ValueOutput output) {}

    protected void readAdditionalSaveData(ValueInput input) {}
}
