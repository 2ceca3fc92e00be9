package com.rentalio.refraction.integration;

import com.rentalio.refraction.api.beam.Beam;

import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Integration hook for FTB Chunks / FTB Teams. Registered only when {@code ftbchunks} is loaded
 * (see {@link IntegrationEvents#init()}).
 *
 * <p>Bounds each beam to where FTB Chunks lets its owner act. The authorisation rule: unclaimed
 * chunks are public, a team may always act in its own chunks, and any other claimed chunk is
 * off-limits. Travelling the chunk grid, the beam stops {@link #BOUNDARY_EPSILON} before the first
 * chunk it may not enter.
 */
public final class FTBChunksIntegration {

    /** How many chunk crossings to walk before allowing the beam its full range. */
    private static final int MAX_CROSSINGS = 64;

    /** How much ground the beam yields short of a forbidden chunk. */
    private static final double BOUNDARY_EPSILON = 1.0E-4;

    /** Margin within which a chunk-border crossing counts as an exact tie. */
    private static final double TIE_EPSILON = 1.0E-9;

    private FTBChunksIntegration() {
    }

    static IntegrationEvents.BeamRangeLimiter rangeLimiter() {
        return FTBChunksIntegration::limitRange;
    }

    private static double limitRange(Beam beam) {
        // Without a loaded claim manager no chunk can be checked, so the full range stands.
        if (!FTBChunksAPI.api().isManagerLoaded()) return beam.range;

        Level level = beam.world;
        ClaimedChunkManager manager = FTBChunksAPI.api().getManager();
        UUID ownerTeam = ownerTeam(level, manager, beam);

        Vec3 origin = beam.initLoc;
        Vec3 slope = beam.slope;
        if (slope.x == 0 && slope.z == 0) return beam.range; // vertical beam never changes chunk

        // Shifting right by 4 floors division by 16, including for negatives: x = -1 lies in chunk
        // -1.
        int cx = Mth.floor(origin.x) >> 4;
        int cz = Mth.floor(origin.z) >> 4;
        // A zero component still gets -1 here, but its tMax is infinite, so that axis never steps.
        int stepX = slope.x > 0 ? 1 : -1;
        int stepZ = slope.z > 0 ? 1 : -1;

        // Parametric distance to each axis's next chunk border (moving in the travel direction on
        // that axis), plus the per-chunk advance once a border has been crossed.
        double tMaxX = slope.x == 0 ? Double.POSITIVE_INFINITY
                : (((slope.x > 0 ? cx + 1 : cx) << 4) - origin.x) / slope.x;
        // Worked example: origin.z 20 with slope.z 0.5 lies in chunk 1, the next border is 32, so
        // tMaxZ = (32-20)/0.5 = 24. A negative slope uses the chunk's own low border instead.
        double tMaxZ = slope.z == 0 ? Double.POSITIVE_INFINITY
                : (((slope.z > 0 ? cz + 1 : cz) << 4) - origin.z) / slope.z;
        // This is the parameter advance per full chunk on each axis; slope.x 0.5 gives 32.
        double tDeltaX = slope.x == 0 ? Double.POSITIVE_INFINITY : 16.0 / Math.abs(slope.x);
        double tDeltaZ = slope.z == 0 ? Double.POSITIVE_INFINITY : 16.0 / Math.abs(slope.z);

        // At most MAX_CROSSINGS borders are walked. A beam reaching farther keeps its full range
        // beyond them.
        for (int i = 0; i < MAX_CROSSINGS; i++) {
            double entry = Math.min(tMaxX, tMaxZ);
            if (entry >= beam.range) return beam.range; // range ends before the next chunk border

            // Within TIE_EPSILON both axes step at once, so a beam through a chunk corner enters
            // the diagonal chunk without either side chunk being checked.
            boolean crossesX = tMaxX <= tMaxZ + TIE_EPSILON;
            boolean crossesZ = tMaxZ <= tMaxX + TIE_EPSILON;
            if (crossesX) {
                cx += stepX;
                tMaxX += tDeltaX;
            }
            if (crossesZ) {
                cz += stepZ;
                tMaxZ += tDeltaZ;
            }

            if (!mayEnter(manager, level, cx, cz, ownerTeam)) {
                // The beam stops just short of the border. The clamp matters for an origin sitting
                // on a border with a negative slope: entry is 0, and the result is 0 rather than
                // negative.
                return Math.max(0.0, entry - BOUNDARY_EPSILON);
            }
        }
        return beam.range;
    }

    /** Whether the beam may enter chunk (cx, cz): unclaimed is public, your own team's, off-limits otherwise. */
    private static boolean mayEnter(ClaimedChunkManager manager, Level level, int cx, int cz, @Nullable UUID ownerTeam) {
        ClaimedChunk chunk = manager.getChunk(new ChunkDimPos(level.dimension(), cx, cz));
        // No claim is on record, and unclaimed chunks are public.
        if (chunk == null) return true;
        // A beam with no team may enter no claimed chunk.
        return ownerTeam != null && ownerTeam.equals(chunk.getTeamData().getTeam().getId());
    }

    /**
     * The team of the beam's owner or, for a beam without owner, the team claiming the chunk the beam
     * starts in; null if there is none.
     */
    @Nullable
    private static UUID ownerTeam(Level level, ClaimedChunkManager manager, Beam beam) {
        // For an owned beam this is the player's team, or null when teams are not loaded or the
        // player has no team.
        if (beam.owner != null) {
            return FTBTeamsAPI.api().isManagerLoaded()
                    ? FTBTeamsAPI.api().getManager()
                    .getTeamForPlayerID(beam.owner).map(Team::getId).orElse(null)
                    : null;
        }
        // An ownerless beam takes on the claim of its starting chunk, so it may travel within that
        // team's land.
        BlockPos p = BlockPos.containing(beam.initLoc);
        ClaimedChunk chunk = manager.getChunk(new ChunkDimPos(level, p));
        return chunk == null ? null : chunk.getTeamData().getTeam().getId();
    }
}
