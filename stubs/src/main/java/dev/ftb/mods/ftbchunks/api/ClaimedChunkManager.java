// Stand-in for FTB Chunks: not served here; only what the mod calls.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import javax.annotation.Nullable;

public interface ClaimedChunkManager {
    /** The claim on that chunk, or null if it is unclaimed. */
    @Nullable
    ClaimedChunk getChunk(ChunkDimPos pos);
}
