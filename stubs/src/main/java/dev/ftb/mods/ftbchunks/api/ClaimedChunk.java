// Stand-in for FTB Chunks: not served here; only what the mod calls.
package dev.ftb.mods.ftbchunks.api;

public interface ClaimedChunk {
    ChunkTeamData getTeamData();
}
