/*
 * Tests the sanctum builder and the QA capture scenes. For each theme, the sanctum test builds in
 * a fresh test level and probes fixed offsets from the altar for the altar block, the lantern, two
 * loot chests and, for Canyon, an open gatehouse. The stage test turns on the capture properties
 * and ticks the shared client until the boss and item stages stand around y 150. The capture test
 * instead launches one child JVM per capture, feeds it console commands, and matches the
 * screenshots logged in its output to the files it writes.
 */
package dev.milavia.wardensofthewilds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.world.WardenSanctum;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.loot.LootTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SanctumAndQaCaptureTest {
    @Test
    void sanctumLaysTheChamberTheAltarAndTwoLootChests() {
        for (WildTheme theme : WildTheme.values()) {
            // A fresh level per theme keeps each build from standing on the previous one.
            ServerLevel level = TestGame.server().createTestLevel();
            BlockPos altar = new BlockPos(9000, 64, 0);
            // build returns the block above the altar.
            assertEquals(altar.above(), WardenSanctum.build(level, altar, theme));
            assertEquals(theme.altarBlock(), level.getBlockState(altar).getBlock(), theme.id());
            assertEquals(Blocks.SOUL_LANTERN, level.getBlockState(altar.offset(3, 2, 3)).getBlock(), "the dais");
            for (BlockPos chest : List.of(altar.offset(-7, 1, 6), altar.offset(7, 1, 6))) {
                assertEquals(Blocks.CHEST, level.getBlockState(chest).getBlock());
                ResourceKey<LootTable> table = ((ChestBlockEntity) level.getBlockEntity(chest)).getLootTable();
                assertEquals("wardensofthewilds:chests/" + theme.id() + "_sanctum", table.identifier().toString());
                // Checks that the chest's table resolves to a loaded loot table rather than the
                // empty fallback.
                assertNotSame(LootTable.EMPTY, TestGame.server().reloadableRegistries().getLootTable(table), "the table exists");
            }
            if (theme == WildTheme.CANYON) { // the gatehouse on the approach is open through both faces
                assertEquals(Blocks.AIR, level.getBlockState(altar.offset(0, 1, -24)).getBlock());
                assertEquals(Blocks.AIR, level.getBlockState(altar.offset(0, 1, -18)).getBlock());
            }
        }
    }

    /** Each stage is built on the server tick after its capture asks (boss at 20, items over it at 25); only that much runs here. */
    @Test
    void theBossAndItemStagesAreBuiltOfTheirBlocks() {
        TestGame.reset();
        BlockPos centre = new BlockPos(0, 150, 0);
        try {
            System.setProperty("prirofen.qa.capture", "true");
            System.setProperty("prirofen.qa.items", "true");
            // After 21 ticks the boss stage stands. The 5 more ticks below reach 26, one past the
            // item stage's request at 25.
            TestGame.tick(21);
            assertEquals(List.of(Blocks.CHISELED_DEEPSLATE, Blocks.POLISHED_BLACKSTONE, Blocks.DEEPSLATE_BRICKS, Blocks.SOUL_LANTERN),
                    blocks(centre.offset(8, 0, 0), centre.offset(1, 0, 0), centre.offset(13, 8, -3), centre.offset(-13, 9, -3)));
            TestGame.tick(5);
            assertEquals(List.of(Blocks.CHISELED_DEEPSLATE, Blocks.POLISHED_BLACKSTONE, Blocks.POLISHED_DEEPSLATE, Blocks.DEEPSLATE_BRICKS,
                    Blocks.SOUL_LANTERN), blocks(centre.offset(3, 0, 4), centre.offset(8, 0, 0), centre.offset(-9, 3, -2),
                    centre.offset(0, 3, -2), centre.offset(7, 6, -1)));
        } finally {
            System.clearProperty("prirofen.qa.capture");
            System.clearProperty("prirofen.qa.items");
            // Survival mode is restored and the world reset, so later tests see neither the staged
            // blocks nor a changed game mode.
            TestGame.player().setGameMode(GameType.SURVIVAL);
            TestGame.reset();
        }
    }

    private static List<Block> blocks(BlockPos... positions) {
        return Stream.of(positions).map(pos -> TestGame.level().getBlockState(pos).getBlock()).toList();
    }

    /**
     * Each capture keeps its schedule in static fields and stops the client at the end, so each runs in the example
     * in a JVM of its own (the shared test client keeps running).
     */
    @Test
    void eachQaCaptureStagesItsSceneTakesItsScreenshotsAndStopsTheClient(@TempDir Path dir) throws Exception {
        runCapture(dir.resolve("bosses"), 6, "Sunscourge at BlockPos{x=0, y=151, z=0}", "-Dprirofen.qa.capture=true");
        runCapture(dir.resolve("items"), 2, "Mirebloom Chestplate at BlockPos{x=-4, y=151, z=0}", "-Dprirofen.qa.items=true");
        // The player is the camera, placed off the sanctum of theme index 0 (all) or 2 (rime).
        runCapture(dir.resolve("sanctums"), 6, "at BlockPos{x=-1763, y=83, z=1352}", "-Dprirofen.qa.structure=true");
        // The rime camera stands 640 blocks further along x than the index-0 camera, at the same y
        // and z.
        runCapture(dir.resolve("rime"), 1, "at BlockPos{x=-1123, y=83, z=1352}", "-Dprirofen.qa.structure=true",
                "-Dprirofen.qa.structure.theme=rime");
    }

    private static void runCapture(Path game, int shots, String staged, String... properties) throws Exception {
        Files.createDirectories(game);
        // The child uses the same java binary and class path as this run; the properties are
        // passed as JVM flags ahead of the main class.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        command.addAll(List.of(properties));
        command.add("ExampleHost");
        // The working directory is the capture's own folder, so its screenshots land in that
        // folder's screenshots directory. stderr is merged into the output that is searched.
        Process process = new ProcessBuilder(command).directory(game.toFile()).redirectErrorStream(true).start();
        // Closing the stream after the commands lets the child read end of input once the last
        // tick command is done.
        try (var in = process.getOutputStream()) {
            in.write("tick 160\nlook\ntick 1000\n".getBytes(StandardCharsets.UTF_8));
        }
        // All output is read before waitFor, so the child never blocks on a full output pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        assertTrue(output.contains(staged), output);
        // Takes the first non-space token after "QA screenshot " on each matching line as a file
        // name. The set of names must equal the files written, and its size must equal the
        // expected shot count.
        Set<String> logged = output.lines().filter(line -> line.contains("QA screenshot "))
                .map(line -> line.replaceAll(".*QA screenshot (\\S+): .*", "$1")).collect(Collectors.toSet());
        try (Stream<Path> files = Files.list(game.resolve("screenshots"))) {
            assertEquals(logged, files.map(file -> file.getFileName().toString()).collect(Collectors.toSet()));
        }
        assertEquals(shots, logged.size(), output);
        assertTrue(output.contains("The client stopped."), output);
    }
}
