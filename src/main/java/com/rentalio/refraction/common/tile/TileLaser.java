/*
 * Fires a white beam of GLOWSTONE_ALPHA strength along its FACING on each server tick that
 * BlockLaser.shouldEmit allows. It counts firing ticks in burnTime and removes one glowstone dust
 * from its single slot each time the count reaches GLOWSTONE_FUEL_EXPIRE_DELAY. Inventory, burn
 * count and beam owner are saved, so partial burn progress carries over a reload.
 */
package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.PosUtils;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.EffectTracker;
import com.rentalio.refraction.api.beam.IBeamOwner;
import com.rentalio.refraction.api.soundmanager.SoundManager;
import com.rentalio.refraction.common.block.BlockLaser;
import com.rentalio.refraction.init.ModBlockEntities;
import com.rentalio.refraction.init.ModSounds;

import java.awt.Color;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Burns one glowstone dust every GLOWSTONE_FUEL_EXPIRE_DELAY ticks of firing, and fires along its
 * facing while it has dust and no redstone signal.
 */
public class TileLaser extends BlockEntity implements IBeamOwner {

	public final ItemStackHandler inventory = new ItemStackHandler(1) {
		@Override
		public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
			// The slot accepts only glowstone dust.
			return stack.is(Items.GLOWSTONE_DUST);
		}

		@Override
		protected void onContentsChanged(int slot) {
			setChanged();
		}
	};

	/** Ticks the current dust has burnt. */
	private int burnTime;
	@Nullable
	private UUID beamOwner;

	public TileLaser(BlockPos pos, BlockState state) {
		super(ModBlockEntities.LASER.get(), pos, state);
	}

	public static void tick(Level level, BlockPos pos, BlockState state, TileLaser tile) {
		if (level.isClientSide) return;
		SoundManager.INSTANCE.addSpeakerNode(ModSounds.LASER_SPEAKER, level, pos);
		// Whether to fire is decided by the block's shouldEmit; this tick does not inspect fuel or
		// redstone itself.
		if (!((BlockLaser) state.getBlock()).shouldEmit(level, pos)) return;

		Color color = new Color(255, 255, 255, ConfigValues.GLOWSTONE_ALPHA);
		new Beam(level, Vec3.atCenterOf(pos), PosUtils.getVecFromFacing(state.getValue(BlockLaser.FACING)), EffectTracker.getEffect(color))
				.setOwner(tile.beamOwner)
				.spawn();
		// Only firing ticks advance the count. With a delay of 100, the dust is removed after the
		// 100th firing tick and the count restarts at 0.
		if (++tile.burnTime >= ConfigValues.GLOWSTONE_FUEL_EXPIRE_DELAY) {
			tile.burnTime = 0;
			// On an empty slot extractItem removes nothing.
			tile.inventory.extractItem(0, 1, false);
		}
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
		tag.put("inventory", inventory.serializeNBT(registries));
		tag.putInt("burnTime", burnTime);
		IBeamOwner.save(tag, beamOwner);
	}

	@Override
	public void loadAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		inventory.deserializeNBT(registries, tag.getCompound("inventory"));
		// A tag without "burnTime" reads as 0, the start of a fresh dust.
		burnTime = tag.getInt("burnTime");
		beamOwner = IBeamOwner.load(tag);
	}
}
