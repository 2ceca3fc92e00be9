// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

/** One loaded mod. The host makes one for the mod and passes it to the @Mod constructor. */
public abstract class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
        configs.add(new ModConfig(type, configSpec, this));
    }

    /** Host side: the configs registered so far, in order. */
    public List<ModConfig> getConfigs() {
        return configs;
    }
}
