// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/** Client-side looks of a fluid: textures and tint. */
public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {
    };

    static IClientFluidTypeExtensions of(FluidState state) {
        if (state.isEmpty()) return DEFAULT;
        if (state.getType().isSame(Fluids.WATER)) return vanilla("water", 0xFF3F76E4);
        if (state.getType().isSame(Fluids.LAVA)) return vanilla("lava", 0xFFFFFFFF);
        // Any fluid other than water and lava gets DEFAULT here; NeoForge returns the extensions
        // registered for the fluid's type.
        return DEFAULT;
    }

    /** The looks vanilla gives its own fluids: block/<name>_still and block/<name>_flow. */
    private static IClientFluidTypeExtensions vanilla(String name, int tint) {
        return new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("minecraft", "block/" + name + "_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return ResourceLocation.fromNamespaceAndPath("minecraft", "block/" + name + "_flow");
            }

            @Override
            public int getTintColor() {
                return tint;
            }
        };
    }

    default ResourceLocation getStillTexture() {
        return null;
    }

    default ResourceLocation getFlowingTexture() {
        return null;
    }

    default int getTintColor() {
        return 0xFFFFFFFF;
    }

    default ResourceLocation getStillTexture(FluidState state, BlockAndTintGetter getter, BlockPos pos) {
        return getStillTexture();
    }

    default ResourceLocation getFlowingTexture(FluidState state, BlockAndTintGetter getter, BlockPos pos) {
        return getFlowingTexture();
    }

    /**
     * Water's per-position tint stays at the fixed colour in this stub; NeoForge gives water the
     * biome's water colour at the position.
     */
    default int getTintColor(FluidState state, BlockAndTintGetter getter, BlockPos pos) {
        return getTintColor();
    }
}
