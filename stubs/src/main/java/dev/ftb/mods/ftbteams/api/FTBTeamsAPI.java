// Stand-in for FTB Teams: not served here; only what the mod calls.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public final class FTBTeamsAPI {
    private static final API INSTANCE = new API();

    private FTBTeamsAPI() {
    }

    public static API api() {
        return INSTANCE;
    }

    /** Teams kept in memory: each player belongs to at most one team. */
    public static final class API {
        private final Map<UUID, Team> teamOfPlayer = new HashMap<>();
        private final TeamManager manager = playerId -> Optional.ofNullable(teamOfPlayer.get(playerId));

        private API() {
        }

        public boolean isManagerLoaded() {
            return true;
        }

        public TeamManager getManager() {
            return manager;
        }

        /** Host side: puts a player in a team (null: in none). */
        public void setTeam(UUID playerId, Team team) {
            if (team == null) teamOfPlayer.remove(playerId);
            else teamOfPlayer.put(playerId, team);
        }
    }
}
