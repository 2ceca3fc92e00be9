package com.rentalio.refraction.integration;

import com.rentalio.refraction.api.ConfigValues;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import slimeknights.tconstruct.library.recipe.TinkerRecipeTypes;
import slimeknights.tconstruct.library.recipe.melting.IMeltingContainer;
import slimeknights.tconstruct.library.recipe.melting.IMeltingRecipe;

/**
 * Optional Tinkers' Construct integration, referenced only when Tinkers is loaded:
 * a beamed {@link ItemEntity} whose contents have a Tinkers melting recipe at or
 * below the beam's temperature loses one item, and the fluid output goes into a
 * tank below or beside the item.
 *
 * <p>The prism's potency maps onto Tinkers' heat scale between the configured range
 * (see {@link ConfigValues#TINKERS_MIN_TEMPERATURE}); a recipe above the beam's ceiling
 * does not melt.</p>
 */
public final class TinkersIntegration {

    /** Potency at which the beam reaches the maximum temperature. */
    private static final int MAX_POTENCY = 255;

    /** Ore rate that leaves every amount unchanged. */
    private static final IMeltingContainer.IOreRate NO_ORE_BOOST = (type, amount) -> amount;

    private TinkersIntegration() {}

    /** A melting container not bound to a live tile: the one-off stack is all the recipe needs. */
    private record BeamMeltingContainer(ItemStack stack) implements IMeltingContainer {
        @Override
        public ItemStack getStack() {
            return stack;
        }

        @Override
        public IOreRate getOreRate() {
            return NO_ORE_BOOST;
        }
    }

    /** Beam temperature for a potency, on the configured scale. */
    private static int temperatureFor(int potency) {
        int min = ConfigValues.TINKERS_MIN_TEMPERATURE;
        int max = ConfigValues.TINKERS_MAX_TEMPERATURE;
        // Linear in clamped potency: min 500, max 1500, potency 51 gives 500 + 1000 * 0.2 = 700. A
        // max below min makes the temperature fall as potency rises.
        return min + (int) ((max - min) * (Mth.m_14045_(potency, 0, MAX_POTENCY) / (double) MAX_POTENCY));
    }

    /**
     * Attempts to melt the stack in {@code entity}. Consumes one item, places the
     * recipe's fluid into a neighboring tank, and returns whether anything melted.
     */
    static boolean melt(Level level, ItemEntity entity, int potency) {
        if (level.f_46443_) return false; // server side only
        ItemStack stack = entity.m_32055_();
        if (stack.m_41619_()) return false;

        // Lookup and output use the container; the entity's own stack shrinks only after the tank
        // accepts the fluid.
        BeamMeltingContainer container = new BeamMeltingContainer(stack.m_255036_(1));
        Optional<IMeltingRecipe> found = level.m_7465_()
                .m_44015_(TinkerRecipeTypes.MELTING.get(), container, level);
        if (found.isEmpty()) return false;

        IMeltingRecipe recipe = found.get();
        // Recipes hotter than the beam are left alone; an equal temperature melts.
        if (recipe.getTemperature(container) > temperatureFor(potency)) return false;

        FluidStack output = recipe.getOutput(container);
        if (output.isEmpty()) return false;

        IFluidHandler tank = findTank(level, entity.m_20183_());
        if (tank == null) return false;
        // Simulate first so no partial fill happens: the item is used only if the whole output
        // fits.
        if (tank.fill(output.copy(), IFluidHandler.FluidAction.SIMULATE) < output.getAmount()) return false;
        tank.fill(output.copy(), IFluidHandler.FluidAction.EXECUTE);
        // Byproducts go to the same tank with no fit check; the item is used either way.
        recipe.handleByproducts(container, tank);

        // Shrinks the entity's live stack; an emptied entity is discarded, otherwise the shrunk
        // stack is set back on it.
        stack.m_41774_(1);
        if (stack.m_41619_()) entity.m_146870_();
        else entity.m_32045_(stack);

        // Particles and sound are sent only from a server level.
        if (level instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123756_, entity.m_20185_(), entity.m_20186_() + 0.2, entity.m_20189_(), 3, 0.1, 0.1, 0.1, 0.0);
            server.m_5594_(null, entity.m_20183_(), SoundEvents.f_12031_, SoundSource.BLOCKS, 0.3f, 1.8f);
        }
        return true;
    }

    /**
     * Finds a fluid handler beside the melting item: below first, then
     * horizontally adjacent, each queried on the face toward the item.
     */
    @Nullable
    private static IFluidHandler findTank(Level level, BlockPos itemPos) {
        // Below wins over the sides; the sides go in Direction.Plane.HORIZONTAL order and the
        // first match is used.
        IFluidHandler below = tankAt(level, itemPos.m_7495_(), Direction.UP);
        if (below != null) return below;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            // Queried on the face pointing back toward the item.
            IFluidHandler beside = tankAt(level, itemPos.m_121945_(side), side.m_122424_());
            if (beside != null) return beside;
        }
        return null;
    }

    @Nullable
    private static IFluidHandler tankAt(Level level, BlockPos pos, Direction face) {
        BlockEntity be = level.m_7702_(pos);
        return be == null ? null
                : be.getCapability(ForgeCapabilities.FLUID_HANDLER, face).orElse(null);
    }
}
