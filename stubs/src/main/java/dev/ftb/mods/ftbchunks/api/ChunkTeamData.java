// Stand-in for FTB Chunks: not served here; only what the mod calls.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftbteams.api.Team;

/** The claim data of one team. */
public interface ChunkTeamData {
    Team getTeam();
}
