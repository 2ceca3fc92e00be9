// Stand-in for Mekanism: not served here; only what the mod calls.
package mekanism.common.capabilities;

import mekanism.api.lasers.ILaserReceptor;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

public final class Capabilities {
    public static final BlockCapability<ILaserReceptor, Direction> LASER_RECEPTOR =
            BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("mekanism", "laser_receptor"), ILaserReceptor.class);

    private Capabilities() {
    }
}
