// Stand-in for Forge's mod loader (not the game's code): finds mods by META-INF/mods.toml, scans their classes, constructs them, runs registration.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModLoader");
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final List<Class<?>> CLASSES = new ArrayList<>();
    private static boolean loaded;

    public static synchronized void loadMods(Path gameDirectory) {
        if (loaded) return;
        loaded = true;
        ClassLoader loader = ModLoader.class.getClassLoader();
        Map<String, List<Class<?>>> mods = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                String toml;
                try (InputStream in = url.openStream()) {
                    toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                List<Class<?>> classes = scan(url, loader);
                CLASSES.addAll(classes);
                Matcher m = MOD_ID.matcher(toml);
                while (m.find()) {
                    mods.put(m.group(1), classes);
                    ModList.markLoaded(m.group(1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the mods on the classpath", e);
        }
        BusGroup bus = MinecraftForge.EVENT_BUS;
        mods.forEach((id, classes) -> {
            LOGGER.info("Loading mod {} ({} classes)", id, classes.size());
            // Every subscriber goes on the one bus, whatever bus or side it names: the game runs as a client with its integrated server.
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && sub.modid().equals(id)) bus.register(c);
            }
            Class<?> main = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(id))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + id + "\") class found"));
            construct(main, new FMLJavaModLoadingContext(id, gameDirectory));
        });
        // Entity types come before items: spawn eggs read their entity type while being created.
        for (ResourceKey<? extends Registry<?>> key : List.<ResourceKey<? extends Registry<?>>>of(
                Registries.ENTITY_TYPE, Registries.BLOCK, Registries.ITEM, Registries.CREATIVE_MODE_TAB)) {
            // Only these four registries get a RegisterEvent here, whereas Forge fires one for
            // every registry.
            bus.post(new RegisterEvent(key));
        }
        bus.post(new EntityAttributeCreationEvent());
        bus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        bus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    public static List<Class<?>> modClasses() {
        return Collections.unmodifiableList(CLASSES);
    }

    private static void construct(Class<?> main, FMLJavaModLoadingContext context) {
        try {
            // Only a constructor taking the context is looked up, while Forge also accepts a
            // no-argument mod constructor.
            Constructor<?> ctor = main.getDeclaredConstructor(FMLJavaModLoadingContext.class);
            ctor.setAccessible(true);
            ctor.newInstance(context);
        } catch (InvocationTargetException e) {
            // A constructor's RuntimeException escapes unwrapped here, where Forge gathers mod
            // failures into its loading error report.
            if (e.getCause() instanceof RuntimeException r) throw r;
            throw new IllegalStateException("Mod constructor failed: " + main.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod class " + main.getName(), e);
        }
    }

    // Walks the classpath directory that holds this mods.toml.
    private static List<Class<?>> scan(URL toml, ClassLoader loader) throws IOException {
        List<Class<?>> result = new ArrayList<>();
        Path root;
        try {
            root = Path.of(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(n -> n.endsWith(".class") && n.contains("/"))
                    .filter(n -> !n.startsWith("net/minecraft/") && !n.startsWith("net/minecraftforge/") && !n.startsWith("com/mojang/"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).sorted().toList();
        }
        for (String name : names) {
            try {
                result.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                LOGGER.warn("Skipping class {}: {}", name, e.toString());
            }
        }
        return result;
    }

    private ModLoader() {}
}
