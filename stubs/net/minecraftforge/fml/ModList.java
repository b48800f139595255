// Stand-in for Forge's ModList (not the game's code): the loaded mod ids, plus ids named in -Dstandin.extraMods.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final Set<String> LOADED = new LinkedHashSet<>();

    public static boolean isLoaded(String id) {
        if (LOADED.contains(id)) return true;
        // Read on every call, so the host can tell the game another mod is installed at any time.
        for (String extra : System.getProperty("standin.extraMods", "").split(",")) {
            if (extra.trim().equals(id)) return true;
        }
        return false;
    }

    static void markLoaded(String id) {
        LOADED.add(id);
    }

    private ModList() {}
}
