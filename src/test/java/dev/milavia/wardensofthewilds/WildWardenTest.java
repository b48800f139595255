/*
 * Runs the wild warden boss entity on a test server and checks its stats, targeting, on-hit and
 * timed abilities, damage rules, drops, boss bar, saving and arena leash. Each test starts on a
 * fresh level made in freshLevel. Helpers place wardens and players at a given x on y 64, z 0,
 * advance the level a tick at a time, and copy a warden through a ValueOutput save and load. Loops
 * over every theme usually create a new level for each one, so entities from the previous pass
 * cannot take part. Config set through TestGame.config is cleared in finally.
 */
package dev.milavia.wardensofthewilds;

import static dev.milavia.wardensofthewilds.entity.WildTheme.*;
import static net.minecraft.tags.DamageTypeTags.*;
import static net.minecraft.world.BossEvent.BossBarColor.*;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static net.minecraft.world.level.GameType.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;
import dev.milavia.wardensofthewilds.registry.ModEntities;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WildWardenTest {
    /**
     * A damage source with no causing entity, used to lower the warden's health without naming an
     * attacker.
     */
    private static final DamageSource NOBODY = DamageSource.of((Entity) null);
    private ServerLevel level;

    @BeforeEach
    void freshLevel() {
        TestGame.reset();
        level = TestGame.server().createTestLevel();
    }

    @Test
    void attributesPerThemeAndHealthMultiplierOnceOnTheBase() {
        // health, attack, armor, speed, knockback resistance
        double[][] stats = {{150, 10, 8, .25, .45}, {138, 11, 6, .28, .45}, {172, 10, 12, .22, .45}, {156, 9, 7, .25, .45},
                {190, 13, 16, .22, .85}, {142, 11, 5, .31, .45}};
        // Doubles boss health; the finally block sets the config back to empty so other tests see
        // base values.
        TestGame.config("[guardians]\nbossHealthMultiplier = 2.0\n");
        try {
            for (WildTheme theme : WildTheme.values()) {
                double[] s = stats[theme.ordinal()];
                WildWardenEntity w = warden(theme, 0);
                // Right after spawning, the attributes are still the theme's base values, before
                // any tick has applied the multiplier.
                assertArrayEquals(s, new double[]{w.getMaxHealth(), w.getAttributeValue(ATTACK_DAMAGE), w.getAttributeValue(ARMOR),
                        w.getAttributeValue(MOVEMENT_SPEED), w.getAttributeValue(KNOCKBACK_RESISTANCE)}, theme.id());
                level.tick();
                // One tick applies the multiplier: grove's 150 becomes 300.
                assertEquals(2 * s[0], w.getHealth());
                // After a normal save and load plus two ticks, max health is still 2 × base, so a
                // loaded warden does not get the multiplier again.
                WildWardenEntity loaded = reload(w, false);
                tick(2);
                assertEquals(2 * s[0], loaded.getMaxHealth(), theme.id());
            }
            WildWardenEntity w = warden(GROVE, 0);
            level.tick();
            // The saved max health is already 300; after a tick it must be 300 again, that is 150
            // × 2 from the theme's base, not 300 × 2 = 600.
            WildWardenEntity old = reload(w, true); // an older save: base 300, flag unset
            level.tick();
            assertEquals(300, old.getMaxHealth(), "from the theme's base, not compounded");
        } finally {
            TestGame.config("");
        }
    }

    @Test
    void targetsNearestPlayablePlayerOrAttackerAndHitsApplyThemeEffect() {
        WildWardenEntity w = warden(GROVE, 0);
        player(2, CREATIVE);
        player(-2, SPECTATOR);
        // Creative, spectator, and a survival player 60 blocks away: none of them may become the
        // target in 100 ticks.
        player(60, SURVIVAL);
        tick(100);
        assertNull(w.getTarget(), "creative, spectator, beyond follow range");
        w.snapTo(0, 64, 0, 0, 0); // back from any stroll, so the creative player is the nearest
        w.getNavigation().stop();
        ServerPlayer near = player(10, SURVIVAL), attacker = player(-20, SURVIVAL);
        // Polls for at most 40 ticks and stops as soon as a target is found.
        for (int i = 0; i < 40 && w.getTarget() == null; i++) level.tick();
        assertSame(near, w.getTarget());
        // The attacker at -20 is farther away than the player at 10, yet the hit is expected to
        // make it the target.
        w.hurtServer(level, DamageSource.playerAttack(attacker), 1);
        level.tick();
        assertSame(attacker, w.getTarget());

        for (WildTheme theme : WildTheme.values()) {
            level = TestGame.server().createTestLevel();
            WildWardenEntity boss = warden(theme, 0);
            boss.tickCount = 60; // not an ability tick
            ServerPlayer victim = player(2, SURVIVAL);
            // Starting frozen at 200 lets the rime case see any added frost, which must stay at or
            // below 220.
            victim.setTicksFrozen(200);
            boss.setTarget(victim);
            level.tick();
            // A player has 20 health, so exactly one hit is expected: grove's 10 attack damage
            // leaves 10.
            assertEquals(20 - theme.attackDamage(), victim.getHealth(), theme.id());
            switch (theme) {
                case GROVE -> assertEquals(1, amp(victim, SLOWNESS));
                case DUNES -> assertTrue(fire(victim) > 0);
                case RIME -> assertTrue(victim.getTicksFrozen() > 200 && victim.getTicksFrozen() <= 220 && amp(victim, MINING_FATIGUE) == 0);
                case MIRE -> assertEquals(0, amp(victim, POISON));
                // Canyon's hit is expected to throw the victim from x 2 to beyond x 3.
                case CANYON -> assertTrue(victim.getX() > 3);
                case CANOPY -> assertEquals(0, amp(victim, WEAKNESS));
            }
        }
    }

    @Test
    void damageRulesAndDeathLoot() {
        ServerPlayer p = player(30, SURVIVAL);
        WildWardenEntity canyon = warden(CANYON, 0), rime = warden(RIME, 0), grove = warden(GROVE, 0);
        canyon.hurtServer(level, DamageSource.of(p, IS_PROJECTILE), 10);
        canyon.hurtServer(level, DamageSource.playerAttack(p), 10);
        // Expects the projectile hit to remove only 5.5 and the melee hit the full 10: 190 − 15.5
        // = 174.5.
        assertEquals(190 - 5.5 - 10, canyon.getHealth());
        // Rime refuses freezing damage, so hurtServer returns false and only the projectile hit
        // counts (172 − 10 = 162), while grove takes freezing damage in full (150 − 10 = 140).
        assertFalse(rime.hurtServer(level, DamageSource.of(p, IS_FREEZING), 10));
        rime.hurtServer(level, DamageSource.of(p, IS_PROJECTILE), 10);
        grove.hurtServer(level, DamageSource.of(p, IS_FREEZING), 10);
        assertEquals(162, rime.getHealth());
        assertEquals(140, grove.getHealth());

        for (WildTheme theme : WildTheme.values()) {
            level = TestGame.server().createTestLevel();
            // 1000 damage kills any theme; the new level holds no player, so every entity left is
            // cast as a dropped item.
            warden(theme, 0).hurtServer(level, DamageSource.playerAttack(p), 1000);
            assertEquals(List.of(theme.id() + "_heart", theme.bossId() + "_trophy"), level.getAllEntities().stream()
                    .map(e -> ((ItemEntity) e).getItem().getItem().toString().substring(18)).toList());
        }
    }

    @Test
    void abilityAtEachThemesTickHitsPlayablePlayersWithinElevenBlocks() {
        for (WildTheme theme : WildTheme.values()) {
            level = TestGame.server().createTestLevel();
            WildWardenEntity w = abilityWarden(theme);
            ServerPlayer near = player(6, SURVIVAL);
            // The creative and spectator players stand within 3 blocks, and the survival one is at
            // 14, past the 11-block reach.
            List<ServerPlayer> spared = List.of(player(-3, CREATIVE), player(3, SPECTATOR), player(-14, SURVIVAL));
            // Themes are 7 ticks apart: grove starts at 119 and canopy at 119 + 5 × 7 = 154.
            w.tickCount = 119 + theme.ordinal() * 7;
            level.tick(); // one tick early; the first step refills health
            assertTrue(near.getActiveEffects().isEmpty() && near.getX() == 6, theme.id() + " early");
            // Health is set after the early tick, which refills it, so grove's heal of 2 for its
            // one player shows as 102.
            w.setHealth(100);
            level.tick();
            switch (theme) {
                case GROVE -> assertTrue(amp(near, SLOWNESS) == 2 && w.getHealth() == 102, "healed for the one player");
                case DUNES -> assertTrue(amp(near, BLINDNESS) == 0 && fire(near) > 0);
                case RIME -> assertTrue(amp(near, SLOWNESS) == 1 && near.getTicksFrozen() > 140);
                case MIRE -> assertTrue(amp(near, POISON) == 1 && amp(near, NAUSEA) == 0);
                case CANYON -> assertTrue(near.getX() > 7);
                case CANOPY -> {
                    assertEquals(1, amp(near, WEAKNESS));
                    level.tick();
                    assertTrue(w.getX() > 0.5, "chases");
                }
            }
            // A spared player has no effects and no fire, and still stands on its whole-number
            // spawn x, so it was not knocked back.
            for (ServerPlayer p : spared) assertTrue(p.getActiveEffects().isEmpty() && fire(p) == 0 && p.getX() % 1 == 0, theme.id());
        }
        level = TestGame.server().createTestLevel();
        WildWardenEntity w = abilityWarden(CANOPY);
        player(4, SURVIVAL);
        w.tickCount = 35;
        tick(2);
        // With the player only 4 blocks away, the warden's x staying at exactly 0.0 shows that it
        // did not move.
        assertEquals(0.0, w.getX(), "no chase at 4 blocks");
    }

    @Test
    void bossBarForWatchersFollowsHealthAndName() {
        // The watcher at 100 blocks gets the bar and the player at 300 does not.
        ServerPlayer watcher = player(100, SURVIVAL), away = player(300, SURVIVAL);
        WildWardenEntity w = warden(RIME, 0);
        level.tick();
        ServerBossEvent bar = watcher.bossBars().iterator().next();
        assertTrue(away.bossBars().isEmpty());
        assertEquals("Frosthorn", bar.getName().getString());
        assertEquals(ChatFormatting.AQUA, w.getDisplayName().getStyle().getColor());
        // 43 damage on rime's 172 leaves 129, and 129 / 172 = 0.75.
        w.hurtServer(level, NOBODY, 43);
        level.tick();
        assertEquals(0.75F, bar.getProgress());
        w.setCustomName(Component.literal("Old Frost"));
        assertEquals("Old Frost", bar.getName().getString());
        // Moving the watcher 300 blocks away is expected to remove the bar on the next tick.
        watcher.snapTo(300, 64, 0, 0, 0);
        level.tick();
        assertTrue(watcher.bossBars().isEmpty());
        // Each theme's bar has its colour.
        for (WildTheme theme : WildTheme.values()) warden(theme, 300);
        level.tick();
        assertEquals(List.of(GREEN, YELLOW, BLUE, GREEN, RED, GREEN), watcher.bossBars().stream().map(BossEvent::getColor).toList());
    }

    @Test
    void savingKeepsAnchorRitualHealthFlagAndBarNameAndNoDespawn() {
        ServerPlayer watcher = player(30, SURVIVAL);
        WildWardenEntity w = warden(MIRE, 0);
        w.setArenaAnchor(new BlockPos(3, 64, 3));
        w.setRitualSummoned(true);
        w.setCustomName(Component.literal("Bog"));
        level.tick();
        // Mire's 156 − 56 = 100, the health that must survive the reload.
        w.hurtServer(level, NOBODY, 56);
        WildWardenEntity loaded = reload(w, false);
        level.tick();
        assertEquals(new BlockPos(3, 64, 3), loaded.getArenaAnchor());
        assertTrue(loaded.isRitualSummoned());
        assertEquals(100, loaded.getHealth());
        assertEquals(List.of("Bog"), watcher.bossBars().stream().map(b -> b.getName().getString()).toList());
        // 500 blocks away from any player, the loaded warden must still be in the level after a
        // tick.
        watcher.snapTo(500, 64, 0, 0, 0);
        level.tick();
        assertFalse(loaded.isRemoved(), "no despawn beyond 128 blocks");
    }

    @Test
    void arenaAnchorTeleportBeyondRadiusPlusTenWalkBackBeyondRadius() {
        WildWardenEntity w = warden(GROVE, 0);
        level.tick();
        // The first tick sets the arena anchor to the block the warden spawned on.
        assertEquals(new BlockPos(0, 64, 0), w.getArenaAnchor());
        w.snapTo(39.5, 64, 0, 0, 0);
        level.tick();
        // 39 blocks from the anchor is past the radius of 28 plus 10, so the warden is moved back
        // to the anchor block's centre, x 0.5.
        assertEquals(0.5, w.getX(), "39 > 28 + 10");
        // Both spots are within 38 blocks but outside 28, so the warden walks back less than one
        // block over two ticks instead of teleporting.
        for (double x : new double[]{38.5, 29.5}) { // not teleported, walking back
            w.snapTo(x, 64, 0, 0, 0);
            tick(2);
            assertTrue(w.getX() < x && w.getX() > x - 1, "at " + x);
        }
        w.snapTo(28.5, 64, 0, 0, 0);
        w.getNavigation().stop();
        level.tick();
        // At 28 blocks it is inside the radius and starts no path.
        assertTrue(w.getNavigation().isDone(), "28 is inside");
        w.snapTo(31, 64, 0, 0, 0);
        w.setTarget(player(34, SURVIVAL));
        tick(3);
        // Outside the radius with a player at 34 as target, it moves toward the target, away from
        // the anchor.
        assertTrue(w.getX() > 31, "with a target it does not walk back");
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) level.tick();
    }

    private WildWardenEntity warden(WildTheme theme, double x) {
        // Uses the entity type registered for the theme, so each theme spawns its own warden type.
        WildWardenEntity w = ModEntities.typeFor(theme).get().create(level, EntitySpawnReason.COMMAND);
        w.snapTo(x, 64, 0, 0, 0);
        level.addFreshEntity(w);
        return w;
    }

    /** Finds no target, so only the ability acts. */
    private WildWardenEntity abilityWarden(WildTheme theme) {
        WildWardenEntity w = warden(theme, 0);
        // A follow range of 1 gives the warden no target at the distances used, so only the timed
        // ability acts.
        w.getAttribute(FOLLOW_RANGE).setBaseValue(1);
        return w;
    }

    private ServerPlayer player(double x, GameType mode) {
        // The name comes from the x coordinate, for example P6.0.
        ServerPlayer p = new ServerPlayer(level, UUID.randomUUID(), "P" + x, 0);
        p.setGameMode(mode);
        p.snapTo(x, 64, 0, 0, 0);
        level.addFreshEntity(p);
        return p;
    }

    /** As the example's restart does; optionally as a save without the configured-health flag. */
    private WildWardenEntity reload(WildWardenEntity w, boolean unconfigured) {
        ValueOutput out = ValueOutput.create();
        w.save(out);
        // Overwriting ConfiguredHealth with false after save makes the data look like a save that
        // predates the flag.
        if (unconfigured) out.putBoolean("ConfiguredHealth", false);
        // Discarding the original leaves only the loaded copy in the level.
        w.discard();
        WildWardenEntity loaded = (WildWardenEntity) w.getType().create(level, EntitySpawnReason.LOAD);
        loaded.load(out.toInput());
        level.addFreshEntity(loaded);
        return loaded;
    }

    private static int amp(LivingEntity e, Holder<MobEffect> effect) {
        // Matches the effect holder by identity and returns -1 when the effect is absent.
        return e.getActiveEffects().stream().filter(i -> i.getEffect() == effect).mapToInt(MobEffectInstance::getAmplifier).findFirst().orElse(-1);
    }

    private static int fire(Entity e) {
        ValueOutput out = ValueOutput.create();
        e.save(out);
        // Reads fire ticks from the saved Fire value, which counts as 0 when the value is missing.
        return out.toInput().getIntOr("Fire", 0);
    }
}
