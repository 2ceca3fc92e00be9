// Stand-in for FTB Chunks: not served here; only what the mod calls.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.Team;
import java.util.HashMap;
import java.util.Map;

public final class FTBChunksAPI {
    private static final API INSTANCE = new API();

    private FTBChunksAPI() {
    }

    public static API api() {
        return INSTANCE;
    }

    /** Claims kept in memory, one team per claimed chunk. */
    public static final class API {
        private final Map<ChunkDimPos, ClaimedChunk> claims = new HashMap<>();
        private final ClaimedChunkManager manager = claims::get;

        private API() {
        }

        public boolean isManagerLoaded() {
            return true;
        }

        public ClaimedChunkManager getManager() {
            return manager;
        }

        /** Host side: the team claims the chunk (null team: unclaims it). */
        public void claim(ChunkDimPos pos, Team team) {
            if (team == null) {
                claims.remove(pos);
                return;
            }
            ChunkTeamData data = () -> team;
            claims.put(pos, () -> data);
        }
    }
}
