package com.rentalio.refraction.integration;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.common.tile.TileElectricLaser;
import com.rentalio.refraction.init.ModBlockEntities;

import javax.annotation.Nonnull;

import mekanism.api.lasers.ILaserReceptor;
import mekanism.common.capabilities.Capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Integration hooks for Mekanism. Registered only when {@code mekanism} is loaded (see
 * {@link IntegrationEvents#init()}).
 *
 * <p>Beams feed Joules to Mekanism laser receptors, and Mekanism lasers charge the
 * {@link TileElectricLaser} through its {@link ILaserReceptor} cap.
 */
public final class MekanismIntegration {

    private MekanismIntegration() {
    }

    /** Handle feeding a laser receptor's Joules for energy absorption. */
    static IntegrationEvents.BeamAbsorber beamAbsorber() {
        return MekanismIntegration::feedLaserReceptor;
    }

    private static boolean feedLaserReceptor(Level level, BlockPos pos, BlockEntity te, Beam beam, int potency) {
        ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(te.getType());
        if (id != null && "refraction".equals(id.getNamespace())) return false; // never feed ourselves
        // This stays a double, so small values are not truncated until the long cast below.
        double joules = potency * ConfigValues.JOULES_PER_POTENCY;
        if (joules <= 0) return false;
        ILaserReceptor receptor = level.getCapability(Capabilities.LASER_RECEPTOR, pos,
                IntegrationEvents.hitFace(beam));
        if (receptor == null) return false;
        // The cast drops the fraction. A value below 1 sends 0 Joules but still ends the chain.
        receptor.receiveLaserEnergy((long) joules);
        // This returns true whether or not the receptor used the energy, so later absorbers never
        // see this hit.
        return true;
    }

    /** Registers our {@link ILaserReceptor} cap, from which the {@link TileElectricLaser} gains FE. */
    public static void registerLaserReceptors(RegisterCapabilitiesEvent event) {
        // Each capability lookup builds a fresh receptor wrapping the laser block entity.
        event.registerBlockEntity(Capabilities.LASER_RECEPTOR, ModBlockEntities.ELECTRIC_LASER.get(),
                (be, side) -> new ILaserReceptor() {
                    @Override
                    public void receiveLaserEnergy(long energy) {
                        acceptJoules(be, energy);
                    }

                    public boolean canLasersDig() {
                        return false;
                    }
                });
    }

    /** Converts received Joules back to FE so the {@link TileElectricLaser} banks NeoForge Energy. */
    private static void acceptJoules(@Nonnull TileElectricLaser laser, long energy) {
        // This guards the division below against a zero or negative ratio.
        if (ConfigValues.JOULES_PER_POTENCY <= 0) return;
        // This inverts the Joule conversion. For example, 1000 J at 2.5 J and 1 FE per potency
        // gives 400 FE.
        long fe = (long) (energy * (ConfigValues.ENERGY_PER_POTENCY / ConfigValues.JOULES_PER_POTENCY));
        // The amount is clamped to int range, since receiveEnergy takes an int.
        if (fe > 0) laser.receiveEnergy((int) Math.min(Integer.MAX_VALUE, fe), false);
    }
}
