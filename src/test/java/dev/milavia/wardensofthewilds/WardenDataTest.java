/*
 * Tests that the six shipped wild warden definitions load from data, how they map biomes to
 * themes, how an extra datapack changes that mapping, and how single definitions are parsed. Every
 * test uses the one server from TestGame, so any test that changes its data must restore it. The
 * datapack test deletes its files and reloads in a finally block, which brings the count back to
 * six for later tests. The last test runs the mod's game tests in the runner after TestGame.reset.
 */
package dev.milavia.wardensofthewilds;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import dev.milavia.wardensofthewilds.data.WardenDefinition;
import dev.milavia.wardensofthewilds.data.WardenDefinitionManager;
import dev.milavia.wardensofthewilds.entity.WildTheme;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraftforge.gametest.GameTestRunner;

import org.junit.jupiter.api.Test;

class WardenDataTest {
    /**
     * Looks up the definition that claims the biome and takes its theme; an empty Optional means
     * no loaded definition lists the biome, as plains shows below.
     */
    private static Optional<WildTheme> themeOf(String biome) {
        return WardenDefinitionManager.forBiome(Identifier.parse(biome)).map(WardenDefinition::theme);
    }

    /**
     * Every parsed definition gets the fixed id test:def, and the JSON must be an object, since
     * Gson's getAsJsonObject throws IllegalStateException on any other element.
     */
    private static WardenDefinition parse(String json) {
        return WardenDefinition.parse(Identifier.parse("test:def"), JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    void theSixDefinitionsLoadAndMapTheirBiomes() {
        // Reloads first, so the manager holds only the shipped data whatever earlier tests left
        // behind.
        TestGame.server().reloadResources();
        assertEquals(6, WardenDefinitionManager.all().size());
        assertEquals(Optional.of(WildTheme.GROVE), themeOf("minecraft:dark_forest"));
        assertEquals(Optional.of(WildTheme.DUNES), themeOf("minecraft:desert"));
        assertEquals(Optional.of(WildTheme.RIME), themeOf("minecraft:ice_spikes"));
        assertEquals(Optional.of(WildTheme.MIRE), themeOf("minecraft:mangrove_swamp"));
        assertEquals(Optional.of(WildTheme.CANYON), themeOf("minecraft:eroded_badlands"));
        assertEquals(Optional.of(WildTheme.CANOPY), themeOf("minecraft:bamboo_jungle"));
        assertEquals(Optional.empty(), themeOf("minecraft:plains"));
    }

    @Test
    void aDatapackAddsDefinitionsTheFirstByIdWinsAndABrokenFileIsSkipped() throws IOException {
        // The pack folder sits under the server's datapacks directory, so the next reloadResources
        // picks it up.
        Path pack = TestGame.server().getGameDirectory().resolve("datapacks/wardentest");
        // The namespaces aaa and zzz are picked to sort before and after the mod's own namespace;
        // the broken file has no theme.
        write(pack, "aaa", "first", "{\"theme\": \"rime\", \"biomes\": [\"minecraft:forest\", \"minecraft:plains\"]}");
        write(pack, "zzz", "last", "{\"theme\": \"mire\", \"biomes\": [\"minecraft:desert\"]}");
        write(pack, "zzz", "broken", "{\"biomes\": [\"minecraft:savanna\"]}");
        // The failed load is expected on System.err, so the stream is swapped for a buffer and
        // restored in finally even if an assertion fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            System.setErr(new PrintStream(log, true));
            TestGame.server().reloadResources();
            // Eight is the six shipped definitions plus aaa:first and zzz:last; zzz:broken is not
            // counted.
            assertEquals(8, WardenDefinitionManager.all().size());
            assertTrue(log.toString().contains("Could not load wild warden definition zzz:broken"), log.toString());
            // aaa:first sorts before wardensofthewilds:grove, which sorts before zzz:last.
            assertEquals(Optional.of(WildTheme.RIME), themeOf("minecraft:forest"));
            assertEquals(Optional.of(WildTheme.RIME), themeOf("minecraft:plains"));
            // zzz:last also lists the desert, but the shipped definition sorts first and keeps it
            // as DUNES.
            assertEquals(Optional.of(WildTheme.DUNES), themeOf("minecraft:desert"));
        } finally {
            System.setErr(err);
            try (Stream<Path> files = Files.walk(pack)) {
                // Files.walk lists a directory before its contents, and reverse order puts
                // children first, so each folder is already empty when its turn to be deleted
                // comes.
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
            // Without this reload the deleted definitions would stay loaded and break the final
            // count and later tests.
            TestGame.server().reloadResources();
        }
        assertEquals(6, WardenDefinitionManager.all().size());
    }

    private static void write(Path pack, String namespace, String name, String json) throws IOException {
        // A file at data/<namespace>/wild_warden/<name>.json gets the id namespace:name, for
        // example zzz/broken gives the zzz:broken that the log check looks for.
        Path file = pack.resolve("data/" + namespace + "/wild_warden/" + name + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    @Test
    void parseRules() {
        // The bare badlands gets the minecraft namespace, so both entries name the same biome and
        // only one is kept, as the size of 1 shows.
        WardenDefinition plain = parse("{\"theme\": \"canyon\", \"biomes\": [\"minecraft:badlands\", \"badlands\"]}");
        assertEquals(WildTheme.CANYON, plain.theme());
        // An absent anger_threshold defaults to 100.
        assertEquals(100, plain.angerThreshold());
        assertEquals(1, plain.biomes().size());
        // Thresholds below 1 are raised to 1 (0 and -5 both give 1), while 40 is kept as it is.
        assertEquals(1, parse("{\"theme\": \"rime\", \"biomes\": [\"a:b\"], \"anger_threshold\": 0}").angerThreshold());
        assertEquals(1, parse("{\"theme\": \"rime\", \"biomes\": [\"a:b\"], \"anger_threshold\": -5}").angerThreshold());
        assertEquals(40, parse("{\"theme\": \"rime\", \"biomes\": [\"a:b\"], \"anger_threshold\": 40}").angerThreshold());
        // An empty biome list, a biome id that is not valid, and an unknown theme name are each
        // expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> parse("{\"theme\": \"rime\", \"biomes\": []}"));
        assertThrows(IllegalArgumentException.class, () -> parse("{\"theme\": \"rime\", \"biomes\": [\"Bad Biome\"]}"));
        assertThrows(IllegalArgumentException.class, () -> parse("{\"theme\": \"volcano\", \"biomes\": [\"a:b\"]}"));
    }

    @Test
    void theModsGameTestsPassInTheRunner() {
        // Resets the shared server before the runner so that state left by earlier tests does not
        // affect the game tests.
        TestGame.reset();
        assertArrayEquals(new int[] {5, 0}, GameTestRunner.runAll(TestGame.server()));
    }
}
