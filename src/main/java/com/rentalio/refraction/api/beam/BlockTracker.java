/*
 * Finds the blocks each beam passes through in one level and later turns them into effects.
 * addBeam gathers candidate cells by stepping along the beam, keeps the ones a slab test confirms,
 * and drops the beam's start cell and the block it hit. generateEffects then adds each beam's
 * effect at every kept cell and empties the map. The level is held weakly, so effects are skipped
 * once it is gone.
 */
package com.rentalio.refraction.api.beam;

import com.google.common.collect.HashMultimap;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BlockTracker {

	/**
	 * Each cell maps to the set of beams crossing it, so a beam is stored only once per cell.
	 */
	public HashMultimap<BlockPos, Beam> locations;
	public WeakReference<Level> world;

	public BlockTracker(Level world) {
		this.world = new WeakReference<>(world);
		locations = HashMultimap.create();
	}

	public void addBeam(Beam beam) {
		HashSet<BlockPos> possible = new HashSet<>();

		Vec3 slope = beam.slope;

		Vec3 curPos = beam.initLoc;
		Vec3 nextPos;

		boolean finished = false;

		// Each step adds every cell in the box between two points. This gives a superset that may
		// run one step past finalLoc; collides() keeps only the cells up to it.
		while (!finished) {
			nextPos = curPos.add(slope);

			for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(curPos), BlockPos.containing(nextPos)))
				possible.add(pos.immutable());

			// Stops once finalLoc is no farther away than one step, after that last step's cells
			// have been added.
			if (curPos.distanceTo(beam.finalLoc) <= curPos.distanceTo(nextPos)) {
				finished = true;
			}

			curPos = nextPos;
		}

		// Java division by zero gives an infinite inverse rather than an exception for an axis the
		// beam does not move along.
		Vec3 invSlope = new Vec3(1 / slope.x, 1 / slope.y, 1 / slope.z);

		for (BlockPos pos : possible) {
			if(collides(beam, pos, invSlope))
				locations.put(pos, beam);
		}
		// The start cell and the block the beam hit get no effect from this beam.
		locations.remove(BlockPos.containing(beam.initLoc), beam);
		if(beam.trace instanceof BlockHitResult blockHit) {
			locations.remove(blockHit.getBlockPos(), beam);
		}
	}

	// Slab test: whether the beam, between initLoc and finalLoc, crosses the block's bounding box.
	private boolean collides(Beam beam, BlockPos pos, Vec3 invSlope) {
		boolean signX = invSlope.x < 0;
		boolean signY = invSlope.y < 0;
		boolean signZ = invSlope.z < 0;
		AABB box = new AABB(pos);

		double txMin = ((signX ? box.maxX : box.minX) - beam.initLoc.x) * invSlope.x;
		double txMax = ((signX ? box.minX : box.maxX) - beam.initLoc.x) * invSlope.x;
		double tyMin = ((signY ? box.maxY : box.minY) - beam.initLoc.y) * invSlope.y;
		double tyMax = ((signY ? box.minY : box.maxY) - beam.initLoc.y) * invSlope.y;
		double tzMin = ((signZ ? box.maxZ : box.minZ) - beam.initLoc.z) * invSlope.z;
		double tzMax = ((signZ ? box.minZ : box.maxZ) - beam.initLoc.z) * invSlope.z;

		if((txMin > tyMax) || (tyMin > txMax))
			return false;

		if(tyMin > txMin)
			txMin = tyMin;
		if (tyMax < txMax)
			txMax = tyMax;

		if((txMin > tzMax) || (tzMin > txMax))
			return false;

		if(tzMin > txMin)
			txMin = tzMin;
		if (tzMax < txMax)
			txMax = tzMax;

		// Rejects boxes lying wholly behind initLoc or starting past the beam's length.
		return !(txMax < 0 || txMin > beam.initLoc.distanceTo(beam.finalLoc));
	}

	public void generateEffects() {
		Level level = world.get();
		if(level != null) {
			for (BlockPos pos : locations.keySet()) {
				for (Beam beam : locations.get(pos))
					EffectTracker.addEffect(level, Vec3.atLowerCornerOf(pos), beam.effect);
			}
		}
		// Cleared even when the level is gone, so each batch of beams is used only once.
		locations.clear();
	}
}
