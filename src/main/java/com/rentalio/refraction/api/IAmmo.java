package com.rentalio.refraction.api;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

/**
 * Contract for item stacks that carry a pigment color and a drainable pigment tank.
 */
public interface IAmmo {
    /**
     * @return true is this stack is pigmented
     */
    boolean hasColor(@Nonnull ItemStack stack);

    /**
     * Gets the color from the internal tank of this stack.
     *
     * @return the stored color.
     */
    int getInternalColor(@Nonnull ItemStack stack);

    /**
     * Drains an amount of pigment from this stack
     *
     * @param stack      the stack to drain pigment from
     * @param amount     The amount of pigment to be drained
     * @param simulate   If true, the drain will only be simulated.
     * @return boolean stating if any pigment was drained
     */
    boolean drain(@Nonnull ItemStack stack, int amount, boolean simulate);
    /**
     * Share of pigment left in the stack; its scale is set by implementations.
     */
    float remainingPercentage(@Nonnull ItemStack stack);
}
