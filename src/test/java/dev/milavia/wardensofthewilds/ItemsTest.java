/*
 * Drives the mod's items through direct use, useOn and tooltip calls on the shared game. It covers
 * the biome gauge's chat readout, the elder cache's rewards, ritual sigils on their altar, spawn
 * eggs, tooltips and the StackData helper. Every test begins with TestGame.reset, and calm borrows
 * CommandsTest's calm before and after each test. The use helper puts a stack of two in slot 0, so
 * a count of 1 afterwards means one item was consumed and 2 means the item was kept.
 */
package dev.milavia.wardensofthewilds;

import static dev.milavia.wardensofthewilds.TestGame.*;
import static dev.milavia.wardensofthewilds.entity.WildTheme.*;
import static dev.milavia.wardensofthewilds.registry.ModItems.*;
import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.milavia.wardensofthewilds.anger.BiomeAnger;
import dev.milavia.wardensofthewilds.compat.StackData;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;
import dev.milavia.wardensofthewilds.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemsTest {
    /**
     * Summoned wardens are expected one block above this altar, at y 64.
     */
    private static final BlockPos ALTAR = new BlockPos(7000, 63, 0);

    @BeforeEach
    @AfterEach
    void calm() {
        new CommandsTest().calm();
    }

    private static ItemStack hand(ServerPlayer player) {
        return player.getInventory().getItem(0);
    }

    /** Uses two new items in the hand, or what is held when item is null; on the block if one is given. */
    private static InteractionResult use(ServerPlayer player, Item item, BlockPos block) {
        if (item != null) {
            player.getInventory().setItem(0, new ItemStack(item, 2));
        }
        // With no block the item's use is called as for a click in the air; otherwise useOn is
        // called with a context aimed at that block.
        return block == null ? hand(player).getItem().use(player.level(), player, InteractionHand.MAIN_HAND)
                : hand(player).getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, block));
    }

    private static List<WildWardenEntity> wardensNear(BlockPos pos, int range) {
        return level().getEntitiesOfClass(WildWardenEntity.class, new AABB(pos).inflate(range));
    }

    /**
     * Runs ticks minus one server ticks and checks the item is still cooling, then one more and
     * checks it is clear. With 10 for the gauge, it is on after 9 ticks and off after 10.
     */
    private static void assertCoolsDownFor(ServerPlayer player, Item item, int ticks) {
        for (int i = 1; i < ticks; i++) {
            server().tick();
        }
        assertTrue(player.getCooldowns().isOnCooldown(item));
        server().tick();
        assertFalse(player.getCooldowns().isOnCooldown(item));
    }

    @Test
    void gaugeReadsEveryThemeInColourBandsWithClampedBarsAndMarksTheFirstOfTheHighest() {
        ServerPlayer player = reset();
        BiomeAnger.set(player, RIME, 44);
        assertEquals(SUCCESS, use(player, BIOME_GAUGE.get(), null));
        // Seven messages: the heading, then one line per theme in ordinal order, so Dunes is index
        // 2 and Rime index 3. Rime's 44 fills 4 of the 10 diamonds and carries the marker because
        // it is the highest.
        assertEquals(List.of(7, "The land reads:", "Dunes   0/100 ◇◇◇◇◇◇◇◇◇◇", "Rime ▶ 44/100 ◆◆◆◆◇◇◇◇◇◇"), List.of(player.messages().size(),
                player.messages().get(0).getString(), player.messages().get(2).getString(), player.messages().get(3).getString()));
        assertCoolsDownFor(player, BIOME_GAUGE.get(), 10);

        // Values are indexed by ordinal and straddle the colour bands: 39 green, 40 and 74 yellow,
        // 75 gold, 100 and 250 red. The bars round half up, so 39 fills 4, 74 fills 7 and 75 fills
        // 8, and 250 is capped at a full 10.
        int[] anger = {39, 40, 74, 75, 100, 250};
        for (WildTheme theme : WildTheme.values()) {
            BiomeAnger.set(player, theme, anger[theme.ordinal()]);
        }
        // Second reading (messages 7 to 13). After Canyon is raised to 250, a third reading
        // follows (14 to 20), in which Canyon is at index 19 and Canopy at index 20.
        use(player, null, null);
        BiomeAnger.set(player, CANYON, 250);
        use(player, null, null);
        List<String> lines = new ArrayList<>();
        for (Component line : player.messages().subList(8, 14)) {
            // Each theme line is a translatable message whose second argument is the coloured
            // gauge. The colour plus the gauge text with empty diamonds removed make up each
            // compared string.
            Component gauge = (Component) ((TranslatableContents) line.getContents()).getArgs()[1];
            lines.add(gauge.getStyle().getColor() + gauge.getString().replace("◇", ""));
        }
        // Both last show a full bar: the marker follows the uncapped ratio, and a tie goes to the earlier theme.
        lines.add(player.messages().get(19).getString() + player.messages().get(20).getString());
        assertEquals(List.of("GREEN  39/100 ◆◆◆◆", "YELLOW  40/100 ◆◆◆◆", "YELLOW  74/100 ◆◆◆◆◆◆◆", "GOLD  75/100 ◆◆◆◆◆◆◆◆",
                "RED  100/100 ◆◆◆◆◆◆◆◆◆◆", "RED▶ 250/100 ◆◆◆◆◆◆◆◆◆◆",
                "Canyon ▶ 250/100 ◆◆◆◆◆◆◆◆◆◆Canopy   250/100 ◆◆◆◆◆◆◆◆◆◆"), lines);
    }

    @Test
    void cacheRollsItsTableAndIsKeptInCreativeAndDropsWhatDoesNotFit() {
        ServerPlayer player = reset();
        // The cache consumes one of the two and puts its three rolls in the free slots 1 to 3.
        assertEquals(CONSUME, use(player, ELDER_CACHE.get(), null));
        // The elder table: three rolls of hearts and trophies.
        assertEquals("The cache breaks open: 3 rewards", lastChat(player));
        for (int slot = 1; slot < 4; slot++) {
            assertTrue(player.getInventory().getItem(slot).getItem().toString().matches(".*_(heart|trophy)"));
        }
        assertEquals(1, hand(player).getCount());
        assertCoolsDownFor(player, ELDER_CACHE.get(), 12);

        // In creative the cache is not used up. With slots 1 to 35 filled beside the cache in slot
        // 0, all three rewards drop as item entities near the player.
        player.setGameMode(GameType.CREATIVE);
        for (int slot = 1; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(BIOME_GAUGE.get()));
        }
        use(player, null, null);
        assertEquals(1, hand(player).getCount());
        assertEquals(3, level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(2)).size());
    }

    @Test
    void sigilOnItsAltarInItsWildSummonsARitualWarden() {
        ServerPlayer player = reset();
        level().setBlock(ALTAR, Blocks.MOSSY_COBBLESTONE.defaultBlockState(), 3);
        level().setBiome(ALTAR, Identifier.parse("minecraft:forest"));
        // A warden of another theme does not block the rite.
        WildWardenEntity other = ModEntities.typeFor(DUNES).get().create(level(), EntitySpawnReason.COMMAND);
        // This Dunes warden stands 9 blocks away.
        other.snapTo(ALTAR.getX() + 9, 64, ALTAR.getZ(), 0F, 0F);
        level().addFreshEntity(other);
        assertEquals(CONSUME, use(player, SIGILS.get(GROVE).get(), ALTAR));
        WildWardenEntity warden = wardensNear(ALTAR, 2).get(0);
        // The warden stands on the block above the altar, anchors its arena there, is flagged as
        // ritual-summoned, targets the summoner, and the sigil stack drops from 2 to 1.
        assertEquals(List.of(GROVE, ALTAR.above(), ALTAR.above(), true, player, 1), List.of(warden.getTheme(),
                warden.blockPosition(), warden.getArenaAnchor(), warden.isRitualSummoned(), warden.getTarget(), hand(player).getCount()));
        assertEquals("The ritual awakens Briarhart!", lastChat(player));
    }

    @Test
    void eachFailedSigilCheckSaysWhyAndKeepsTheSigil() {
        ServerPlayer player = reset();
        level().setBlock(ALTAR, Blocks.MOSSY_COBBLESTONE.defaultBlockState(), 3);
        level().setBiome(ALTAR, Identifier.parse("minecraft:plains"));
        // The checks fail one at a time, in order: rituals switched off, a block other than the
        // altar, a biome that does not answer, and a Grove warden 40 blocks away. Each failure
        // adds its own chat line.
        config("[guardians]\nritualsEnabled = false\n");
        assertEquals(FAIL, use(player, SIGILS.get(GROVE).get(), ALTAR));
        // Back at defaults, so the later attempts get past the rituals switch and reach the other
        // checks.
        config("");
        assertEquals(FAIL, use(player, null, ALTAR.above()));
        assertEquals(FAIL, use(player, null, ALTAR));
        level().setBiome(ALTAR, Identifier.parse("minecraft:forest"));
        WildWardenEntity near = ModEntities.typeFor(GROVE).get().create(level(), EntitySpawnReason.COMMAND);
        near.snapTo(ALTAR.getX() + 40, 64, ALTAR.getZ(), 0F, 0F);
        level().addFreshEntity(near);
        assertEquals(FAIL, use(player, null, ALTAR));
        assertEquals("Rituals are disabled on this server.\nThis sigil must be used on Mossy Cobblestone.\n"
                + "This wild does not answer the sigil here.\nA warden of this wild is already near.", chat(player));
        // No attempt took a sigil, and the only warden within 128 blocks is the one placed here.
        assertEquals(List.of(2, 1), List.of(hand(player).getCount(), wardensNear(ALTAR, 128).size()));
    }

    @Test
    void tooltips() {
        List<String> lines = new ArrayList<>();
        // The gauge gives one tooltip line and the cache, the Rime sigil and the Mire boots two
        // each, in this order.
        for (Item item : List.of(BIOME_GAUGE.get(), ELDER_CACHE.get(), SIGILS.get(RIME).get(), ARMOR.get(MIRE).get(ArmorType.BOOTS).get())) {
            item.appendHoverText(new ItemStack(item), Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, c -> lines.add(c.getString()), TooltipFlag.NORMAL);
        }
        assertEquals(List.of("Use to read the anger of every wild.", "A sealed cache of warden spoils.", "Use to break it open.",
                "Use on Blue Ice in its wild.", "Awakens the warden of this wild.",
                "Set of 4 pieces", "Full set: Water Breathing, and poison is shrugged off"), lines);
    }

    @Test
    void spawnEggsSpawnTheirThemesWardenOnTheBlock() {
        ServerPlayer player = reset();
        for (WildTheme theme : WildTheme.values()) {
            // The ground blocks are 16 apart along x, so the search 4 blocks around each finds
            // only that theme's warden.
            BlockPos ground = new BlockPos(7200 + 16 * theme.ordinal(), 63, 0);
            assertEquals(CONSUME, use(player, SPAWN_EGGS.get(theme).get(), ground));
            WildWardenEntity warden = wardensNear(ground, 4).get(0);
            assertEquals(List.of(theme, ground.above()), List.of(warden.getTheme(), warden.blockPosition()));
        }
    }

    @Test
    void stackDataWritesBackOnlyThroughSetAndSetRoot() {
        // root and getOrCreate hand out tags that do not write back: the lost int and the first
        // grove value never reach the stack. set stores marks as it is at that moment, so the
        // later 9 and 5 do not show and 3 is read back. setRoot with an empty tag leaves the stack
        // with no tag at all.
        ItemStack stack = new ItemStack(BIOME_GAUGE.get());
        StackData.root(stack).putInt("lost", 1);
        CompoundTag marks = StackData.getOrCreate(stack, "marks");
        marks.putInt("grove", 3);
        assertFalse(StackData.hasTag(stack));
        StackData.set(stack, "marks", marks);
        marks.putInt("grove", 9);
        StackData.getOrCreate(stack, "marks").putInt("grove", 5);
        assertEquals(3, StackData.getOrCreate(stack, "marks").getIntOr("grove", 0));
        assertTrue(StackData.contains(stack, "marks") && !StackData.contains(stack, "lost"));
        StackData.setRoot(stack, new CompoundTag());
        assertFalse(StackData.hasTag(stack) || StackData.contains(stack, "marks"));
    }
}
