/*
 * Keeps an energy store capped at MAX_TESLA and fires a white beam along its FACING on server
 * ticks. It fires only when it holds at least TESLA_PER_TICK and receives no redstone, and
 * draining that amount is part of each shot. The beam's alpha is ELECTRIC_ALPHA and it carries the
 * owner UUID set through IBeamOwner. Stored energy and owner are saved with the block.
 */
package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.PosUtils;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.EffectTracker;
import com.rentalio.refraction.api.beam.IBeamOwner;
import com.rentalio.refraction.api.soundmanager.SoundManager;
import com.rentalio.refraction.common.block.BlockElectricLaser;
import com.rentalio.refraction.common.caps.DualEnergyStorage;
import com.rentalio.refraction.init.ModBlockEntities;
import com.rentalio.refraction.init.ModSounds;

import java.awt.Color;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Spends TESLA_PER_TICK of its energy each tick it fires along its facing; it fires while it has
 * that much and no redstone signal.
 */
public class TileElectricLaser extends BlockEntity implements IBeamOwner {

	/**
	 * setChanged is handed to the storage as its callback.
	 */
	public final DualEnergyStorage energy = new DualEnergyStorage(ConfigValues.MAX_TESLA, this::setChanged);
	@Nullable
	private UUID beamOwner;

	public TileElectricLaser(BlockPos pos, BlockState state) {
		super(ModBlockEntities.ELECTRIC_LASER.get(), pos, state);
	}

	public boolean canFire() {
		// A direct signal or any neighbour signal above 0 stops it, and a null level counts as
		// unable to fire.
		return level != null && energy.getEnergyStored() >= ConfigValues.TESLA_PER_TICK
				&& !level.hasNeighborSignal(worldPosition) && level.getBestNeighborSignal(worldPosition) <= 0;
	}

	public int receiveEnergy(int amount, boolean simulate) {
		return energy.receiveEnergy(amount, simulate);
	}

	public static void tick(Level level, BlockPos pos, BlockState state, TileElectricLaser tile) {
		if (level.isClientSide) return;
		// The speaker node is registered on every server tick, whether or not the laser fires.
		SoundManager.INSTANCE.addSpeakerNode(ModSounds.LASER_SPEAKER, level, pos);
		// canFire is checked before drain, so energy is drawn only when enough is stored; a false
		// drain also skips the shot.
		if (!tile.canFire() || !tile.energy.drain(ConfigValues.TESLA_PER_TICK)) return;

		// The colour is always opaque-RGB white with alpha from ELECTRIC_ALPHA; EffectTracker
		// returns the effect for it.
		Color color = new Color(255, 255, 255, ConfigValues.ELECTRIC_ALPHA);
		new Beam(level, Vec3.atCenterOf(pos), PosUtils.getVecFromFacing(state.getValue(BlockElectricLaser.FACING)), EffectTracker.getEffect(color))
				.setOwner(tile.beamOwner)
				.spawn();
	}

	@Override
	@Nullable
	public UUID getBeamOwner() {
		return beamOwner;
	}

	@Override
	public void setBeamOwner(@Nullable UUID owner) {
		this.beamOwner = owner;
		// setChanged makes sure the new owner gets saved.
		setChanged();
	}

	@Override
	protected void saveAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putInt("energy", energy.getEnergyStored());
		IBeamOwner.save(tag, beamOwner);
	}

	@Override
	public void loadAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// A tag without "energy" reads as 0, an empty store.
		energy.setEnergyStored(tag.getInt("energy"));
		beamOwner = IBeamOwner.load(tag);
	}
}
