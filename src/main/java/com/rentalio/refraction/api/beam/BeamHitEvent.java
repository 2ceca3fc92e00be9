package com.rentalio.refraction.api.beam;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

/**
 * Posted on the game bus when a beam hits a block.
 */
public class BeamHitEvent extends Event {
	private final Level world;
	private final BlockPos pos;
	private final Beam beam;

	public BeamHitEvent(Level world, BlockPos pos, Beam beam) {
		this.world = world;
		this.pos = pos;
		this.beam = beam;
	}

	public Level getWorld() {
		return world;
	}

	public BlockPos getPos() {
		return pos;
	}

	public Beam getBeam() {
		return beam;
	}
}
