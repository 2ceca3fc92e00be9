package com.rentalio.refraction.integration;

import com.mojang.logging.LogUtils;
import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.PosUtils;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.BeamHitEvent;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.slf4j.Logger;

/**
 * Bus subscriber for all optional integrations.
 *
 * <h3>Consuming beams uniformly</h3>
 * Every beam hit is funnelled through a single {@link BeamHitEvent} subscriber, which offers it to
 * the registered {@link BeamAbsorber}s in order.
 *
 * <h3>Range limiting</h3>
 * Some integrations bound how far a beam travels rather than absorbing it: a beam that would leave
 * an area its owner may not act in stops at the border instead of passing through. These register a
 * {@link BeamRangeLimiter}, queried via {@link #limitRange}.
 */
public final class IntegrationEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Active {@link BeamAbsorber}s, registered in priority order. */
    private static final List<BeamAbsorber> ABSORBERS = new ArrayList<>();

    /** The active {@link BeamRangeLimiter}, if any. */
    @Nullable
    private static BeamRangeLimiter rangeLimiter = null;

    private IntegrationEvents() {
    }

    /**
     * Registers the handles of all loaded integrations and subscribes to the event bus.
     */
    public static void init() {
        // These names are used only for the log line.
        List<String> active = new ArrayList<>();

        // Registration order is priority: the first absorber to return true ends the chain for
        // that hit.
        if (ModList.get().isLoaded("mekanism")) {
            ABSORBERS.add(MekanismIntegration.beamAbsorber());
            active.add("mekanism");
        }
        if (ModList.get().isLoaded("botania")) {
            ABSORBERS.add(BotaniaIntegration.beamAbsorber());
            active.add("botania");
        }
        if (ModList.get().isLoaded("astralsorcery")) {
            ABSORBERS.add(AstralIntegration.beamAbsorber());
            active.add("astralsorcery");
        }
        if (ModList.get().isLoaded("ftbchunks")) {
            rangeLimiter = FTBChunksIntegration.rangeLimiter();
            active.add("ftbchunks");
        }

        // NeoForge Energy is always present, registered last so every domain-specific handle has first claim.
        ABSORBERS.add(IntegrationEvents::chargeNeoForgeEnergy);

        // This registers the static @SubscribeEvent methods on the game bus, not the mod bus.
        NeoForge.EVENT_BUS.register(IntegrationEvents.class);
        LOGGER.info("Refraction integrations active: {}",
                active.isEmpty() ? "none (NeoForge Energy only)" : String.join(", ", active));
    }

    /**
     * The distance a beam is allowed to travel. Integrations that bound beams (territory claims,
     * etc.) lower this; with no limiter it is simply the beam's own {@link Beam#range}.
     */
    public static double limitRange(Beam beam) {
        return rangeLimiter == null ? beam.range : rangeLimiter.limit(beam);
    }

    @SubscribeEvent
    public static void onBeamHit(BeamHitEvent event) {
        Level level = event.getWorld();
        // Absorbers change server state, so client-side hits are ignored.
        if (level.isClientSide) return;
        Beam beam = event.getBeam();
        // Aesthetic beams are skipped entirely.
        if (beam.isAesthetic()) return;

        BlockPos pos = event.getPos();
        BlockEntity te = level.getBlockEntity(pos);
        // Every absorber works through a block entity, so a hit on a plain block ends here.
        if (te == null) return;

        int potency = potencyAt(beam, pos);
        // A beam faded to zero by distance feeds nothing.
        if (potency <= 0) return;

        for (BeamAbsorber absorber : ABSORBERS) {
            // The chain stops at the first absorber that consumes the hit. The FE fallback always
            // runs last.
            if (absorber.absorb(level, pos, te, beam, potency)) return;
        }
    }

    /**
     * Beam strength arriving at the target block: the beam's current
     * {@link Beam#getAlpha() intensity} less distance loss along the beam
     * ({@link PosUtils#getDistance}).
     * Farther targets on a beam receive less than nearer ones on the same beam.
     */
    private static int potencyAt(Beam beam, BlockPos pos) {
        int distance = PosUtils.getDistance(beam.initLoc, beam.slope, pos);
        // Example: alpha 200, distance 10 and DISTANCE_LOSS 5 give 150. The result is floored at
        // 0.
        return Math.max(0, beam.getAlpha() - distance * ConfigValues.DISTANCE_LOSS);
    }

    // NeoForge Energy

    /**
     * Fallback: charges the NeoForge energy storage of any block entity that is <em>not</em> one of
     * Refraction's own.
     */
    private static boolean chargeNeoForgeEnergy(Level level, BlockPos pos, BlockEntity te, Beam beam, int potency) {
        ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(te.getType());
        // Refraction's own block entities are excluded, so a beam never charges the mod's blocks
        // through FE.
        if (id != null && "refraction".equals(id.getNamespace())) return false;

        // This truncates: potency 3 at ENERGY_PER_POTENCY 0.25 gives 0, and the hit is not
        // absorbed.
        int energy = (int) (potency * ConfigValues.ENERGY_PER_POTENCY);
        if (energy <= 0) return false;
        IEnergyStorage storage = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, hitFace(beam));
        if (storage == null || !storage.canReceive()) return false;
        // False means not simulated, so the transfer is committed. The hit counts as absorbed only
        // if some energy was accepted.
        return storage.receiveEnergy(energy, false) > 0;
    }

    @Nullable
    static Direction hitFace(Beam beam) {
        // A trace that hit no block face passes null as the capability context.
        return beam.trace instanceof BlockHitResult hit ? hit.getDirection() : null;
    }

    // Handles
    /**
     * Called on the server.
     *
     * @return true if none of the following handles will be called for this beam/block hit.
     */
    @FunctionalInterface
    public interface BeamAbsorber {
        boolean absorb(Level level, BlockPos pos, BlockEntity te, Beam beam, int potency);
    }

    /**
     * Bounds how far a beam may travel through a particular context (territory claims, etc.).
     */
    @FunctionalInterface
    public interface BeamRangeLimiter {
        double limit(Beam beam);
    }
}
