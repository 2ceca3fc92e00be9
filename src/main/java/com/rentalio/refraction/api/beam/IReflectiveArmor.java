package com.rentalio.refraction.api.beam;

import com.rentalio.refraction.api.ConfigValues;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

/**
 * Implemented by armor items that set how strongly a reflected beam is dampened.
 */
public interface IReflectiveArmor {

    /**
     * The divisor used to weaken a beam effect reflected by this armor.
     * Defaults to
     * {@link com.rentalio.refraction.api.ConfigValues#PLAYER_BEAM_REFLECT_STRENGTH_DIVSION}.
     *
     * @param stack  The stack being worn.
     * @param effect the beam's effect
     */
    default double reflectionDampeningConstant(@Nonnull ItemStack stack, @Nonnull Effect effect) {
        // A larger divisor weakens the reflected effect more. Override this to vary it by stack or
        // by effect.
        return ConfigValues.PLAYER_BEAM_REFLECT_STRENGTH_DIVSION;
    }
}
