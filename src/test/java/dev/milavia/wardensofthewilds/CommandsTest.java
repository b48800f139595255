/*
 * Runs the wildwardens commands as players through the server and checks each command's return
 * value, chat text, spawned wardens and dropped items. run() returns the command result, which is
 * a count, an entity id or the value set, and 0 when the command is refused. Static imports of
 * TestGame and WildTheme let the tests call player(), level() and chat() and name themes without
 * qualification.
 */
package dev.milavia.wardensofthewilds;

import static dev.milavia.wardensofthewilds.TestGame.*;
import static dev.milavia.wardensofthewilds.entity.WildTheme.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.milavia.wardensofthewilds.anger.BiomeAnger;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    /** Anger and the game mode survive reset() (a respawn): start and end calm, in survival. */
    @BeforeEach
    @AfterEach
    void calm() {
        player().setGameMode(GameType.SURVIVAL);
        for (WildTheme theme : WildTheme.values()) {
            BiomeAnger.set(player(), theme, 0);
        }
    }

    private static int run(ServerPlayer player, String command) {
        return server().runCommand(player, command);
    }

    private static List<WildWardenEntity> wardens(ServerPlayer player) {
        // This counts only wardens within 32 blocks of the player's bounding box.
        return level().getEntitiesOfClass(WildWardenEntity.class, player.getBoundingBox().inflate(32));
    }

    @Test
    void status() {
        ServerPlayer player = reset();
        BiomeAnger.set(player, MIRE, 37);
        assertEquals(1, run(player, "wildwardens status"));
        assertEquals("Biome anger:\nGrove: 0\nDunes: 0\nRime: 0\nMire: 37\nCanyon: 0\nCanopy: 0", chat(player));
    }

    @Test
    void devKitDropsWhatDoesNotFitAtThePlayer() {
        ServerPlayer player = reset();
        assertEquals(1, run(player, "wildwardens dev kit"));
        assertEquals("Developer kit delivered.", lastChat(player));
        // Gauge, 3+2+1 caches, per theme 4 hearts, trophy, sigil, 4 armor pieces: 67 items in 46 stacks for 36 slots.
        List<ItemEntity> dropped = level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(2));
        int items = dropped.stream().mapToInt(e -> e.getItem().getCount()).sum();
        for (int slot = 0; slot < 36; slot++) {
            items += player.getInventory().getItem(slot).getCount();
        }
        // 46 stacks minus 36 slots leaves 10 item entities on the ground. Adding the counts in the
        // slots to those on the ground must give all 67 items.
        assertEquals(List.of(10, 67), List.of(dropped.size(), items));
        assertEquals("3 wardensofthewilds:wild_cache", player.getInventory().getItem(1).toString());
    }

    @Test
    void devArenaRingsAnchoredPersistentWardensFacingTheCentre() {
        ServerPlayer player = reset();
        // The result is the number of wardens spawned. The next check expects them in
        // WildTheme.values() order.
        assertEquals(6, run(player, "wildwardens dev arena"));
        assertEquals("Spawned 6 wardens.", lastChat(player));
        assertEquals(List.of(WildTheme.values()), wardens(player).stream().map(WildWardenEntity::getTheme).toList());
        for (WildWardenEntity warden : wardens(player)) {
            double dx = player.getX() - warden.getX(), dz = player.getZ() - warden.getZ();
            // The unit look dotted with the way to the centre gives the radius only when facing it.
            assertEquals(List.of(81L, 9L), List.of(Math.round(dx * dx + dz * dz),
                    Math.round(warden.getLookAngle().x * dx + warden.getLookAngle().z * dz)));
            assertEquals(warden.blockPosition(), warden.getArenaAnchor());
            ValueOutput saved = ValueOutput.create();
            warden.save(saved);
            assertTrue(saved.toInput().getBooleanOr("PersistenceRequired", false));
        }
    }

    @Test
    void devSpawnSummonsARitualWardenAheadAndRefusesAnUnknownTheme() {
        ServerPlayer player = reset();
        // The theme is matched regardless of letter case, and the result is the new warden's
        // entity id.
        int id = run(player, "wildwardens dev spawn cAnYoN");
        WildWardenEntity warden = wardens(player).get(0);
        assertEquals(List.of(warden.getId(), CANYON, true), List.of(id, warden.getTheme(), warden.isRitualSummoned()));
        // The warden stands 5 blocks along +z from the player and faces -z, back toward the
        // player.
        assertEquals(List.of(player.getX(), player.getZ() + 5, -1.0), List.of(warden.getX(), warden.getZ(), warden.getLookAngle().z));
        assertEquals(0, run(player, "wildwardens dev spawn ember"));
        assertEquals("Unknown theme: ember", lastChat(player));
        // The refusal is the first chat message and it is red. The unknown theme spawns nothing,
        // as the next line checks.
        assertEquals(ChatFormatting.RED, player.messages().get(0).getStyle().getColor());
        assertEquals(1, wardens(player).size());
    }

    @Test
    void devAngerSetsAndReportsTheValue() {
        ServerPlayer player = reset();
        // The command returns the value it set.
        assertEquals(10000, run(player, "wildwardens dev anger rime 10000"));
        assertEquals("Rime anger set to 10000", chat(player));
        // The mod's bound: one more is refused by the parser and changes nothing.
        assertEquals(0, run(player, "wildwardens dev anger rime 10001"));
        assertEquals(10000, BiomeAnger.get(player, RIME));
    }

    @Test
    void tabOffersTheThemesForSpawnAndAnger() {
        ServerPlayer player = reset();
        // Completion filters the themes by the typed prefix and keeps theme order, so canyon comes
        // before canopy.
        assertEquals(List.of("canyon", "canopy"), server().complete(player, "/wildwardens dev spawn c"));
        assertEquals(List.of("rime"), server().complete(player, "/wildwardens dev anger r"));
    }

    @Test
    void devNeedsGamemasterWhileStatusIsOpenToAll() {
        reset();
        // A second player is logged in, so the permission rule is checked on someone other than
        // player().
        ServerPlayer guest = server().login("Guest", 0);
        try {
            assertEquals(1, run(guest, "wildwardens status"));
            assertEquals(0, run(guest, "wildwardens dev anger grove 50"));
            // The dev branch is hidden from the guest, so the parser stops there.
            assertTrue(lastChat(guest).endsWith("dev<--[HERE]"));
            assertEquals(0, BiomeAnger.get(guest, GROVE));
        } finally {
            // The guest is discarded in finally, so it does not stay logged in for later tests
            // even if an assertion fails.
            guest.discard();
        }
    }
}
