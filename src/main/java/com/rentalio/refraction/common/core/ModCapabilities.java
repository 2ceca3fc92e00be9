package com.rentalio.refraction.common.core;

import com.rentalio.refraction.common.tile.TileAssemblyTable;
import com.rentalio.refraction.common.tile.TileBuilder;
import com.rentalio.refraction.common.tile.TileElectricLaser;
import com.rentalio.refraction.common.tile.TileLaser;
import com.rentalio.refraction.init.ModBlockEntities;
import com.rentalio.refraction.integration.MekanismIntegration;

import net.minecraft.core.Direction;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Registers the block entity item-handler capabilities for the mod's machines.
 *
 * <p>Side-specific item handlers (e.g. the assembly table's output from below) are resolved
 * with a side lambda.</p>
 *
 * <p>An energy capability is registered for the electric laser, using NeoForge Energy
 * (see {@link com.rentalio.refraction.common.tile.TileElectricLaser}).</p>
 */
public final class ModCapabilities {

    private ModCapabilities() {}

    /** Called from the mod bus during {@link RegisterCapabilitiesEvent}. */
    public static void register(RegisterCapabilitiesEvent event) {
        // Only DOWN returns the output handler. Every other side, including a null side, returns
        // the main inventory.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.ASSEMBLY_TABLE.get(),
                (TileAssemblyTable tile, Direction side) -> side == Direction.DOWN ? tile.output : tile.inventory);

        // The builder picks its handler for each side itself.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.BUILDER.get(),
                (TileBuilder tile, Direction side) -> tile.inventoryHandler(side));

        // The laser exposes the same inventory on every side.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.LASER.get(),
                (TileLaser tile, Direction side) -> tile.inventory);

        // The energy storage is exposed on every side, so a cable can feed the electric laser from
        // any face.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.ELECTRIC_LASER.get(),
                (TileElectricLaser tile, Direction side) -> tile.energy);

        // Mekanism laser receptors are registered only when Mekanism is present, so none of its
        // classes are loaded otherwise.
        if (ModList.get().isLoaded("mekanism")) {
            MekanismIntegration.registerLaserReceptors(event);
        }
    }
}
