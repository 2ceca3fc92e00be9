// Stand-in for FTB Teams: not served here; only what the mod calls.
package dev.ftb.mods.ftbteams.api;

import java.util.UUID;

public interface Team {
    UUID getId();
}
