/*
 * Each server tick turns the combined beam in outputBeam into an opaque RGB colour plus a separate
 * strength, and calls sync only when either differs from the stored pair. The pair is written
 * under "color" and "alpha" on save and read back on load.
 */
package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.MultipleBeamTile;
import com.rentalio.refraction.init.ModBlockEntities;

import java.awt.Color;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shows the colour and strength of the light arriving at it; black and 0 when none arrives.
 */
public class TileSpectrometer extends MultipleBeamTile {

	public Color currentColor = Color.BLACK;
	public int alpha;

	public TileSpectrometer(BlockPos pos, BlockState state) {
		super(ModBlockEntities.SPECTROMETER.get(), pos, state);
	}

	@Override
	public void serverTick() {
		if (level == null || level.isClientSide) return;
		// The mask drops the beam's alpha byte, so colours compare on red, green and blue only;
		// the strength is kept apart in alpha.
		Color color = outputBeam == null ? Color.BLACK : new Color(outputBeam.getColor().getRGB() & 0xFFFFFF);
		int strength = outputBeam == null ? 0 : outputBeam.getAlpha();
		// An unchanged reading skips sync, so a steady beam does not call it every tick.
		if (!color.equals(currentColor) || strength != alpha) {
			currentColor = color;
			alpha = strength;
			sync();
		}
	}

	@Override
	protected void saveAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putInt("color", currentColor.getRGB());
		tag.putInt("alpha", alpha);
	}

	@Override
	public void loadAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// new Color(int) ignores the saved top byte and gives an opaque colour, the same form the
		// tick builds.
		currentColor = new Color(tag.getInt("color"));
		alpha = tag.getInt("alpha");
	}
}
