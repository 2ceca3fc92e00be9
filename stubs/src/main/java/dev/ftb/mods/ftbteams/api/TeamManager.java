// Stand-in for FTB Teams: not served here; only what the mod calls.
package dev.ftb.mods.ftbteams.api;

import java.util.Optional;
import java.util.UUID;

public interface TeamManager {
    Optional<Team> getTeamForPlayerID(UUID playerId);
}
