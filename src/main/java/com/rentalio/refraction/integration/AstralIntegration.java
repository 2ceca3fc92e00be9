/*
 * Turns a beam hit into Lumen for an Astral Sorcery block handler. beamAbsorber exposes feedLumen
 * as a BeamAbsorber. feedLumen converts potency into an amount, finds the handler on the face the
 * beam hit, picks the Lumen whose colour is nearest the beam's, and fills it. Returning false lets
 * the next absorber try.
 */
package com.rentalio.refraction.integration;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.beam.Beam;

import hellfirepvp.astralsorcery.common.lib.LumenAS;
import hellfirepvp.astralsorcery.common.lumen.ILumenHandler;
import hellfirepvp.astralsorcery.common.lumen.Lumen;
import hellfirepvp.astralsorcery.common.lumen.LumenStack;

import java.awt.Color;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Integration hooks for Astral Sorcery. Registered only when {@code astralsorcery} is loaded.
 *
 * <p>Beams feed Lumen to {@link ILumenHandler#BLOCK} receivers. The beam's colour is mapped to the
 * closest matching Lumen.
 */
public final class AstralIntegration {

    /**
     * These are the colour-match candidates. List order settles ties, because only a strictly
     * smaller distance replaces the current best.
     */
    private static final List<LumenAS.DeferredLumen<?>> LUMEN_BY_COLOUR =
            List.of(
                    LumenAS.AEVITAS, LumenAS.ARMARA, LumenAS.DISCIDIA, LumenAS.EVORSIO,
                    LumenAS.VICIO, LumenAS.VIREL, LumenAS.SOLYN, LumenAS.NULLAE,
                    LumenAS.CALDOR, LumenAS.HYLE, LumenAS.DYNAMIS, LumenAS.AION,
                    LumenAS.AKASHA);

    private AstralIntegration() {
    }

    static IntegrationEvents.BeamAbsorber beamAbsorber() {
        return AstralIntegration::feedLumen;
    }

    private static boolean feedLumen(Level level, BlockPos pos, BlockEntity be, Beam beam, int potency) {
        // The cast truncates toward zero, so potency 3 at 0.5 per potency gives 1, and anything
        // under one unit gives 0 and passes the hit on.
        int amount = (int) (potency * ConfigValues.LUMEN_PER_POTENCY);
        if (amount <= 0) return false;
        var handler = level.getCapability(ILumenHandler.BLOCK, pos, IntegrationEvents.hitFace(beam));
        if (handler == null) return false;
        var lumen = lumenFor(beam.getColor());
        // Skips handlers with no room for this Lumen, so another absorber can take the hit.
        if (handler.getCapacity(lumen) <= 0) return false;
        // Claims the hit only if the handler actually accepted some amount.
        return handler.fill(LumenStack.of(lumen, amount), ILumenHandler.Action.EXECUTE) > 0;
    }

    /** The registry Lumen whose colour best matches the beam's colour. */
    private static Lumen lumenFor(Color beamColor) {
        int bestDistance = Integer.MAX_VALUE;
        // The first candidate always replaces this default, since any squared RGB distance is far
        // below Integer.MAX_VALUE.
        Lumen best = LumenAS.SOLYN.get();
        for (var holder : LUMEN_BY_COLOUR) {
            Lumen candidate = holder.get();
            // Alpha is kept when building the colour, but only red, green and blue enter the
            // distance.
            Color rgb = new Color(candidate.getColor(0L).getColor(), true);
            int dr = beamColor.getRed() - rgb.getRed();
            int dg = beamColor.getGreen() - rgb.getGreen();
            int db = beamColor.getBlue() - rgb.getBlue();
            // This is the squared RGB distance. For a beam of (255,0,0) against (200,50,0), it is
            // 55²+50² = 5525.
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }
}
