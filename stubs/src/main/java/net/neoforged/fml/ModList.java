// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

/** Answers from the set of mod ids the host reports as loaded. */
public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host side: report a mod as loaded. */
    public void addLoaded(String modId) {
        loaded.add(modId);
    }
}
