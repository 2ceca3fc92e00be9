// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.lighting;

import net.minecraft.world.level.chunk.LightChunkGetter;

/** No light is propagated in the stand-in. */
public class LevelLightEngine {
    protected final LightChunkGetter chunkSource;

    public LevelLightEngine(LightChunkGetter chunkSource, boolean blockLight, boolean skyLight) {
        this.chunkSource = chunkSource;
    }
}
