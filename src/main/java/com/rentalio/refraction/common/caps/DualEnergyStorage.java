package com.rentalio.refraction.common.caps;

import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Energy that others may put in but not take out; only its owner drains it.
 */
public class DualEnergyStorage implements IEnergyStorage {
	private final int capacity;
	private final Runnable onChange;
	private int energy;

	public DualEnergyStorage(int capacity, Runnable onChange) {
		this.capacity = capacity;
		this.onChange = onChange;
	}

	@Override
	public int receiveEnergy(int maxReceive, boolean simulate) {
		int received = Math.max(0, Math.min(capacity - energy, maxReceive));
		if (!simulate && received > 0) {
			energy += received;
			onChange.run();
		}
		return received;
	}

	@Override
	public int extractEnergy(int maxExtract, boolean simulate) {
		return 0;
	}

	/** Takes the whole amount, or nothing when less is stored. */
	public boolean drain(int amount) {
		if (energy < amount) return false;
		energy -= amount;
		onChange.run();
		return true;
	}

	public void setEnergyStored(int energy) {
		this.energy = Math.max(0, Math.min(capacity, energy));
	}

	@Override
	public int getEnergyStored() {
		return energy;
	}

	@Override
	public int getMaxEnergyStored() {
		return capacity;
	}

	@Override
	public boolean canExtract() {
		return false;
	}

	@Override
	public boolean canReceive() {
		return true;
	}
}
