// Stand-in for Minecraft's ResourceManager (not the game's code): the JSON data files of the mods on the classpath and of ./datapacks/*.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.resources.Identifier;
import org.slf4j.LoggerFactory;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

@FunctionalInterface
public interface ResourceManager {
    /** Every data/<ns>/<directory>/**.json, as <ns>:<path under directory, no .json>. */
    Map<Identifier, JsonElement> listJson(String directory);

    /** Roots: each classpath root holding META-INF/mods.toml, then each folder under <gameDirectory>/datapacks/, which override them. */
    static ResourceManager forGame(Path gameDirectory) {
        List<Path> roots = modRoots();
        try (Stream<Path> packs = Files.list(gameDirectory.resolve("datapacks"))) {
            packs.filter(Files::isDirectory).sorted().forEach(roots::add);
        } catch (Exception e) {
            // No datapacks folder: only the mods' own data.
        }
        return directory -> listJson(roots, "data", directory);
    }

    /** <root>/<top>/<ns>/<directory>/**.json of every root; a later root overrides an earlier one; unreadable files are logged and skipped. */
    static Map<Identifier, JsonElement> listJson(List<Path> roots, String top, String directory) {
        Map<Identifier, JsonElement> found = new LinkedHashMap<>();
        for (Path root : roots) {
            try (Stream<Path> namespaces = Files.isDirectory(root.resolve(top)) ? Files.list(root.resolve(top)) : Stream.empty()) {
                for (Path namespace : namespaces.sorted().toList()) {
                    Path dir = namespace.resolve(directory);
                    List<Path> files;
                    try (Stream<Path> walk = Files.isDirectory(dir) ? Files.walk(dir) : Stream.empty()) {
                        files = walk.filter(f -> f.toString().endsWith(".json") && Files.isRegularFile(f)).sorted().toList();
                    }
                    for (Path file : files) {
                        String path = dir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                        try {
                            found.put(Identifier.fromNamespaceAndPath(namespace.getFileName().toString(),
                                    path.substring(0, path.length() - 5)), JsonParser.parseString(Files.readString(file)));
                        } catch (Exception e) {
                            LoggerFactory.getLogger(ResourceManager.class).error("Skipping {}: {}", file.toUri(), e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getLogger(ResourceManager.class).error("Could not list {}", root.resolve(top).toUri(), e);
            }
        }
        return found;
    }

    /** The classpath folders that hold a META-INF/mods.toml. */
    static List<Path> modRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                roots.add(Path.of(url.toURI()).getParent().getParent());
            }
        } catch (Exception e) {
            LoggerFactory.getLogger(ResourceManager.class).error("Could not find the mods' resources", e);
        }
        return new ArrayList<>(roots);
    }
}
