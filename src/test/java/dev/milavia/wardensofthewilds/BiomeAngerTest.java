/*
 * Tests how breaking, placing and killing in a themed biome change a player's per-theme anger,
 * when that anger awakens a warden, and what a full themed armor set grants. Each test gets its
 * player from fresh(), which resets the player through TestGame, loads a config text and sets the
 * biomes at the origin and at AT. Events are then posted straight onto the Forge event bus, and
 * the test reads back BiomeAnger values, chat text and the wardens present. Config text otherwise
 * carries over from one test to the next, so defaults() clears it after each test.
 */
package dev.milavia.wardensofthewilds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.milavia.wardensofthewilds.anger.BiomeAnger;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;
import dev.milavia.wardensofthewilds.registry.ModEntities;
import dev.milavia.wardensofthewilds.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BiomeAngerTest {
    /**
     * Block events and most kills happen at AT, 5000 blocks along x from the origin. The first
     * test shows that anger goes to the theme of the biome at the block, not the biome where the
     * player stands.
     */
    private static final BlockPos AT = new BlockPos(5000, 64, 0);
    private static final Block LOG = Blocks.byId("oak_log"), STONE = Blocks.byId("stone");
    private static final WildTheme GROVE = WildTheme.GROVE;

    /** A player at 0 64 0 in the plains without anger; AT in the given biome. */
    private static ServerPlayer fresh(String biome, String toml) {
        ServerPlayer player = TestGame.reset();
        TestGame.config(toml);
        TestGame.level().setBiome(new BlockPos(0, 64, 0), Identifier.parse("minecraft:plains"));
        TestGame.level().setBiome(AT, Identifier.parse(biome));
        return player;
    }

    private static int grove(ServerPlayer player) {
        return BiomeAnger.get(player, GROVE);
    }

    private static void breakBlock(ServerPlayer player, Block block) {
        // The block is really placed at AT, the break event is posted with its state, and only
        // then is it removed, so listeners find a real block in the biome at the event position.
        TestGame.level().setBlock(AT, block.defaultBlockState(), 3);
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(TestGame.level(), AT, block.defaultBlockState(), player));
        TestGame.level().removeBlock(AT, false);
    }

    private static void place(ServerPlayer player, Block block) {
        // Only the event is posted and the block is never set, so listeners act on the event's
        // state alone.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(TestGame.level(), AT, block.defaultBlockState(), player));
    }

    private static List<WildWardenEntity> wardens() {
        // The box spans ±9999 on x and z and the full height from -64 to 320, covering both the
        // origin and AT.
        return TestGame.level().getEntitiesOfClass(WildWardenEntity.class, new AABB(-9999, -64, -9999, 9999, 320, 9999));
    }

    private static MobEffectInstance effect(ServerPlayer player, Holder<MobEffect> effect) {
        // Holders are compared by identity, and the result is null when the effect is absent. A
        // chained call on a missing effect therefore throws and fails the test.
        return player.getActiveEffects().stream().filter(e -> e.getEffect() == effect).findFirst().orElse(null);
    }

    private static ServerPlayer wearing(WildTheme theme, String toml) {
        ServerPlayer player = fresh("minecraft:plains", toml);
        // The array is indexed by ArmorType ordinal, so this assumes the constants run helmet,
        // chestplate, leggings, boots.
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (ArmorType type : ArmorType.values()) {
            player.setItemSlot(slots[type.ordinal()], new ItemStack(ModItems.ARMOR.get(theme).get(type).get()));
        }
        return player;
    }

    @AfterEach
    void defaults() {
        // This runs after each test, even after a failed assertion, so a test's config never
        // reaches the next test.
        TestGame.config("");
    }

    @Test
    void breakingAProvokingBlockRaisesTheAngerOfTheBiomeAtThatBlock() {
        // With blockBreakAnger at 5, stone leaves the value at 8 and a log raises it to 13. The
        // chat shows the value over the default threshold of 100.
        ServerPlayer player = fresh("minecraft:forest", "[biomeAnger]\nblockBreakAnger = 5");
        BiomeAnger.set(player, GROVE, 8);
        breakBlock(player, STONE);
        assertEquals(8, grove(player));
        breakBlock(player, LOG);
        assertEquals(13, grove(player));
        assertEquals("The Grove grows angry: 13/100", TestGame.chat(player));
    }

    @Test
    void creativePlayersAndUnmappedBiomesChangeNothing() {
        ServerPlayer player = fresh("minecraft:forest", "");
        player.setGameMode(GameType.CREATIVE);
        BiomeAnger.set(player, GROVE, 50);
        breakBlock(player, LOG);
        place(player, Blocks.MOSS_BLOCK);
        assertEquals(50, grove(player));

        player = fresh("minecraft:plains", "");
        breakBlock(player, LOG);
        assertEquals(0, grove(player));
        assertEquals("", TestGame.chat(player));
    }

    @Test
    void placingARestoringBlockLowersAngerAndNeverAwakens() {
        // 300 minus 10 gives 290. The value is still above 100, yet placing a block awakens
        // nothing.
        ServerPlayer player = fresh("minecraft:forest", "[biomeAnger]\nrestorationReduction = 10");
        BiomeAnger.set(player, GROVE, 300);
        place(player, Blocks.MOSS_BLOCK);
        assertEquals(290, grove(player));
        assertEquals("The Grove calms: 290/100", TestGame.chat(player));
        assertTrue(wardens().isEmpty());
    }

    @Test
    void killingAnAnimalRaisesTheAngerOfTheBiomeWhereItDied() {
        ServerPlayer player = fresh("minecraft:swamp", "[biomeAnger]\nanimalKillAnger = 12");
        ServerLevel level = TestGame.level();
        LivingEntity cow = (LivingEntity) EntityType.COW.create(level, EntitySpawnReason.COMMAND);
        // The cow is centred on AT's block, so it dies in the swamp (the Mire theme) while the
        // player stays in the plains.
        cow.snapTo(AT.getX() + 0.5, 64, 0.5, 0F, 0F);
        level.addFreshEntity(cow);
        cow.hurtServer(level, DamageSource.playerAttack(player), cow.getMaxHealth());
        assertEquals(12, BiomeAnger.get(player, WildTheme.MIRE));
        assertEquals("The Mire grows angry: 12/100", TestGame.chat(player));

        // A monster the player kills, or an animal no player kills, raises nothing.
        LivingEntity monster = ModEntities.typeFor(GROVE).get().create(level, EntitySpawnReason.COMMAND);
        LivingEntity stray = (LivingEntity) EntityType.COW.create(level, EntitySpawnReason.COMMAND);
        for (LivingEntity victim : List.of(monster, stray)) {
            victim.snapTo(AT.getX() + 0.5, 64, 0.5, 0F, 0F);
            level.addFreshEntity(victim);
            // The monster takes a player attack and the stray cow a source with no entity. Both
            // die and the Mire stays at 12.
            victim.hurtServer(level, victim == monster ? DamageSource.playerAttack(player) : DamageSource.of(null), victim.getMaxHealth());
        }
        assertEquals(12, BiomeAnger.get(player, WildTheme.MIRE));
    }

    @Test
    void reachingTheThresholdAwakensTheWardenOnTheSurfaceNearby() {
        ServerPlayer player = fresh("minecraft:forest", "");
        ServerLevel level = TestGame.level();
        player.snapTo(AT.getX() + 0.5, 64, 0.5, 0F, 0F);
        // Two blocks in each of the four columns it may emerge in: the surface there is y 66.
        for (int i = 0; i < 8; i++) {
            // The x offset i%2*16-8 and the z offset i/2%2*16-8 are each -8 or 8, and i/4 gives y
            // 0 or 1. Stone therefore fills y 64 and 65 in the four corner columns, from (-8,-8)
            // through (8,8) around AT.
            level.setBlock(AT.offset(i % 2 * 16 - 8, i / 4, i / 2 % 2 * 16 - 8), STONE.defaultBlockState(), 3);
        }
        // 98 plus the default break anger of 3 gives 101, which passes the threshold of 100, so
        // this one break awakens the warden.
        BiomeAnger.set(player, GROVE, 98);
        breakBlock(player, LOG);

        assertEquals(1, wardens().size());
        WildWardenEntity warden = wardens().get(0);
        BlockPos at = warden.blockPosition();
        assertEquals(GROVE, warden.getTheme());
        // x and z are compared as absolute offsets because any of the four columns is accepted.
        // AT's z is 0, so the raw z is used.
        assertEquals(List.of(8, 66, 8), List.of(Math.abs(at.getX() - AT.getX()), at.getY(), Math.abs(at.getZ())));
        assertEquals(at, warden.getArenaAnchor());
        assertEquals(player, warden.getTarget());
        assertEquals(25, grove(player));
        // No tick passes between the break and this read, so the stored cooldown is exactly 12000
        // ticks after the current game time.
        assertEquals(level.getGameTime() + 12000, BiomeAnger.cooldownUntil(player, GROVE));
        assertEquals("Briarhart awakens from the wild!", TestGame.lastChat(player));
    }

    @Test
    void angerAndCooldownsSurviveDeathAndRespawn() {
        ServerPlayer player = fresh("minecraft:forest", "");
        BiomeAnger.set(player, WildTheme.RIME, 40);
        BiomeAnger.setCooldown(player, WildTheme.RIME, 777L);
        player.hurtServer(TestGame.level(), DamageSource.of(null), player.getHealth());
        // respawn returns a new player object, so both values are read from that object rather
        // than the dead one.
        ServerPlayer respawned = TestGame.server().respawn(player);
        assertEquals(40, BiomeAnger.get(respawned, WildTheme.RIME));
        assertEquals(777L, BiomeAnger.cooldownUntil(respawned, WildTheme.RIME));
    }

    @Test
    void aFullSetGrantsItsEffectEvery40Ticks() {
        ServerPlayer player = wearing(GROVE, "");
        // Nothing applies during the first 39 ticks; the effect arrives on the 40th. Each later
        // case calls wearing() again for a fresh player and ticks 40 more.
        TestGame.tick(39);
        assertTrue(player.getActiveEffects().isEmpty());
        TestGame.tick(1);
        MobEffectInstance regeneration = effect(player, MobEffects.REGENERATION);
        assertEquals(100, regeneration.getDuration());
        assertTrue(regeneration.isAmbient() && !regeneration.isVisible() && regeneration.showIcon());

        player = wearing(WildTheme.MIRE, "");
        player.addEffect(new MobEffectInstance(MobEffects.POISON, 1000, 0));
        TestGame.tick(40);
        assertTrue(effect(player, MobEffects.POISON) == null && effect(player, MobEffects.WATER_BREATHING) != null);

        player = wearing(WildTheme.RIME, "");
        player.setTicksFrozen(300);
        TestGame.tick(40);
        assertEquals(0, player.getTicksFrozen());

        player = wearing(WildTheme.CANOPY, "");
        TestGame.tick(40);
        assertTrue(effect(player, MobEffects.SPEED) != null && effect(player, MobEffects.JUMP_BOOST).isAmbient());

        player = wearing(GROVE, "[equipment]\narmorSetBonuses = false");
        TestGame.tick(40);
        assertTrue(player.getActiveEffects().isEmpty());

        player = wearing(GROVE, "");
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.ARMOR.get(WildTheme.MIRE).get(ArmorType.BOOTS).get()));
        TestGame.tick(40);
        assertTrue(player.getActiveEffects().isEmpty(), "a mixed set");
    }

    @Test
    void angerClampsTo0And10000AndChatReportsAChangeOfTensOrZeroOnly() {
        ServerPlayer player = fresh("minecraft:forest", "[biomeAnger]\nnaturalRetaliation = false");
        BiomeAnger.set(player, GROVE, 9999);
        // 9999 plus 3 is clamped to 10000. naturalRetaliation is off, so no warden appears at this
        // value.
        breakBlock(player, LOG);
        assertEquals(10000, grove(player));
        player.messages().clear();
        BiomeAnger.set(player, GROVE, 5);
        // 5 plus 3 gives 8. The tens digit stays 0 and the value is not zero, so nothing is sent.
        // The next break gives 11, which is reported.
        breakBlock(player, LOG);
        assertEquals("", TestGame.chat(player));
        breakBlock(player, LOG);
        BiomeAnger.set(player, GROVE, 16);
        // The expected lines fit a restoration of 6 per block. 16 to 10 stays in the tens and is
        // silent, 10 to 4 calms, and 4 to 0 and 0 to 0 each report because the value is zero.
        place(player, Blocks.MOSS_BLOCK);
        assertEquals("The Grove grows angry: 11/100", TestGame.chat(player));
        for (int i = 0; i < 3; i++) place(player, Blocks.MOSS_BLOCK);
        assertEquals("The Grove grows angry: 11/100\nThe Grove calms: 4/100\nThe Grove calms: 0/100\nThe Grove calms: 0/100",
                TestGame.chat(player));
    }

    @Test
    void noAwakeningWithoutRetaliationDuringTheCooldownOrNearASameThemeWarden() {
        ServerPlayer player = fresh("minecraft:forest", "[biomeAnger]\nnaturalRetaliation = false");
        ServerLevel level = TestGame.level();
        BiomeAnger.set(player, GROVE, 99);
        breakBlock(player, LOG);
        // 99 plus 3 gives 102, past the threshold, but with retaliation off no warden appears.
        assertEquals(102, grove(player));
        assertTrue(wardens().isEmpty());

        TestGame.config("");
        // A cooldown ending one tick from now still blocks the awakening. At 575 the cooldown ends
        // at the current tick and no longer blocks.
        BiomeAnger.setCooldown(player, GROVE, level.getGameTime() + 1);
        breakBlock(player, LOG);
        assertTrue(wardens().isEmpty());

        BiomeAnger.setCooldown(player, GROVE, level.getGameTime());
        WildWardenEntity near = null;
        for (WildTheme theme : new WildTheme[]{WildTheme.CANOPY, GROVE}) {
            near = ModEntities.typeFor(theme).get().create(level, EntitySpawnReason.COMMAND);
            // Both wardens are placed 60 blocks from the origin. The loop leaves near holding the
            // Grove warden, the one moved later.
            near.snapTo(60, 64, 0, 0F, 0F);
            level.addFreshEntity(near);
        }
        breakBlock(player, LOG);
        assertEquals(2, wardens().size());

        // Only a warden of the same theme within 64 blocks holds it back.
        near.snapTo(100, 64, 0, 0F, 0F);
        breakBlock(player, LOG);
        assertEquals(3, wardens().size());
    }

    @Test
    void theThresholdIsScaledByTheMultiplierAndAtLeastOne() throws Exception {
        ServerPlayer player = fresh("minecraft:forest", "[biomeAnger]\nangerThresholdMultiplier = 1.5");
        BiomeAnger.set(player, GROVE, 138);
        breakBlock(player, LOG);
        // A multiplier of 1.5 gives 100 × 1.5 = 150. 138 plus 3 gives 141, below it; the next
        // case's 147 plus 3 reaches exactly 150 and awakens a warden.
        assertEquals("The Grove grows angry: 141/150", TestGame.chat(player));
        assertTrue(wardens().isEmpty());
        BiomeAnger.set(player, GROVE, 147);
        breakBlock(player, LOG);
        assertEquals(1, wardens().size());

        // A datapack file under the game directory maps anger5:bog to the Mire with a base
        // threshold of 4. The finally block deletes it and reloads, so later tests do not see the
        // mapping.
        Path file = TestGame.server().getGameDirectory().resolve("datapacks/anger5/data/anger5/wild_warden/bog.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"theme\": \"mire\", \"biomes\": [\"anger5:bog\"], \"anger_threshold\": 4}");
        try {
            TestGame.server().reloadResources();
            // 4 × 0.1 is 0.4, which is raised to the minimum of 1. Break anger 0 keeps the value
            // at 0, so the chat still reports 0/1 and no warden appears.
            player = fresh("anger5:bog", "[biomeAnger]\nblockBreakAnger = 0\nangerThresholdMultiplier = 0.1");
            breakBlock(player, Blocks.MUD);
            assertEquals("The Mire grows angry: 0/1", TestGame.chat(player));
            assertTrue(wardens().isEmpty());
        } finally {
            Files.delete(file);
            TestGame.server().reloadResources();
        }
    }
}
