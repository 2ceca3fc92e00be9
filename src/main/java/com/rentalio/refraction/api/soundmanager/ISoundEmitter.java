/*
 * Declares a check that decides whether a sound should be emitted at a world position.
 */
package com.rentalio.refraction.api.soundmanager;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ISoundEmitter {

	boolean shouldEmit(@Nonnull Level world, @Nonnull BlockPos pos);
}
