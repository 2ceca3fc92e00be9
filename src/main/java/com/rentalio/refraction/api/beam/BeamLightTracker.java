/*
 * Lights the air cells along server-side beams with a beam-light block and keeps short-lived
 * bookkeeping for them. addBeam walks each beam, places or updates the light block, and records
 * each lit cell with a countdown and the game tick of its claim. serverTick counts those
 * countdowns down and drops old claims after each level tick. isFresh reports whether a cell was
 * lit in the last few ticks, and both maps are keyed weakly by Level.
 */
package com.rentalio.refraction.api.beam;

import com.rentalio.refraction.common.block.BlockBeamLight;
import com.rentalio.refraction.init.ModBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class BeamLightTracker {
	private static final int VANILLA_SPACING = 1;
	private static int spacing() {
		return VANILLA_SPACING;
	}
	private static final int TTL = 5;

	/**
	 * Passed to every setBlock here: clients get the change, and neighbour shape updates are
	 * skipped.
	 */
	public static final int LIGHT_FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;

	/**
	 * Per level, the ticks left before a lit cell stops counting as fresh; CLAIMS holds the game
	 * tick in which a beam last claimed each cell.
	 */
	private static final Map<Level, Map<BlockPos, Integer>> LIGHTS = new WeakHashMap<>();
	private static final Map<Level, Map<BlockPos, Long>> CLAIMS = new WeakHashMap<>();

	private static final Set<String> UNLIT_BEAMS = Set.of("disco_ball_beam");

	static {
		// serverTick is an instance method, so an instance is registered the first time this class
		// is initialised.
		NeoForge.EVENT_BUS.register(new BeamLightTracker());
	}

	public static void addBeam(Level world, Beam beam) {
		if (world.isClientSide) return;
		if (beam.trace == null) return;
		if (UNLIT_BEAMS.contains(beam.customName)) return;

		int alpha = beam.getAlpha();
		if (alpha < 32) return;
		// Maps alpha 0-255 onto 4-15: alpha 128 gives 1920/255 = 7, and alpha 32 gives 1, which is
		// raised to 4.
		int lightLevel = Math.max(4, Math.min(15, alpha * 15 / 255));

		Map<BlockPos, Integer> lights = LIGHTS.computeIfAbsent(world, w -> new HashMap<>());
		Map<BlockPos, Long> claims = CLAIMS.computeIfAbsent(world, w -> new HashMap<>());
		long now = world.getGameTime();
		BlockBeamLight.Tint tint = BlockBeamLight.Tint.nearest(beam.getColor());

		Vec3 dir = beam.slope.normalize();
		double length = beam.initLoc.distanceTo(beam.finalLoc);
		int spacing = spacing();

		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		int prevX = Integer.MIN_VALUE, prevY = Integer.MIN_VALUE, prevZ = Integer.MIN_VALUE;
		// Samples sit in the middle of each step: 0.5, 1.5 and so on when spacing is 1. A sample on a
		// cell border counts for the cell the beam enters: the lower one on a negative axis.
		for (double d = spacing / 2.0; d < length; d += spacing) {
			int x = dir.x < 0 ? Mth.ceil(beam.initLoc.x + dir.x * d) - 1 : Mth.floor(beam.initLoc.x + dir.x * d);
			int y = dir.y < 0 ? Mth.ceil(beam.initLoc.y + dir.y * d) - 1 : Mth.floor(beam.initLoc.y + dir.y * d);
			int z = dir.z < 0 ? Mth.ceil(beam.initLoc.z + dir.z * d) - 1 : Mth.floor(beam.initLoc.z + dir.z * d);
			// Neighbouring samples often land in one cell, so each cell is handled once per run of
			// samples.
			if (x == prevX && y == prevY && z == prevZ) continue;
			prevX = x;
			prevY = y;
			prevZ = z;
			cursor.set(x, y, z);
			BlockState state = world.getBlockState(cursor);
			if (state.isAir()) {
				world.setBlock(cursor, ModBlocks.BEAM_LIGHT.get().defaultBlockState()
						.setValue(BlockBeamLight.LEVEL, lightLevel)
						.setValue(BlockBeamLight.COLOR, tint), LIGHT_FLAGS);
			} else if (state.is(ModBlocks.BEAM_LIGHT.get())) {
				Long claim = claims.get(cursor);
				boolean claimedThisTick = claim != null && claim == now;
				int curLevel = state.getValue(BlockBeamLight.LEVEL);
				BlockBeamLight.Tint curTint = state.getValue(BlockBeamLight.COLOR);
				// Several beams can cross one cell in a tick: the first claim in that tick sets
				// level and tint, and later ones change the cell only with a brighter level, so
				// the brightest beam wins.
				if ((!claimedThisTick && (curLevel != lightLevel || curTint != tint))
						|| (claimedThisTick && lightLevel > curLevel)) {
					world.setBlock(cursor, state.setValue(BlockBeamLight.LEVEL, lightLevel)
							.setValue(BlockBeamLight.COLOR, tint), LIGHT_FLAGS);
				}
			} else {
				// Solid blocks are left alone and not tracked, and the walk carries on past them.
				continue;
			}
			BlockPos pos = cursor.immutable();
			lights.put(pos, TTL);
			claims.put(pos, now);
		}
	}

	/**
	 * True while the cell was lit within the countdown kept by serverTick.
	 */
	public static boolean isFresh(Level world, BlockPos pos) {
		Map<BlockPos, Integer> lights = LIGHTS.get(world);
		return lights != null && lights.containsKey(pos);
	}

	@SubscribeEvent
	public void serverTick(LevelTickEvent.Post event) {
		if (event.getLevel().isClientSide) return;
		Map<BlockPos, Integer> lights = LIGHTS.get(event.getLevel());
		if (lights == null || lights.isEmpty()) return;

		// Entries are dropped only after reaching zero, and the rest then count down, so a cell
		// put with TTL 5 stays fresh for about five more ticks unless a beam renews it.
		lights.entrySet().removeIf(entry -> entry.getValue() <= 0);
		lights.replaceAll((pos, ttl) -> ttl - 1);

		Map<BlockPos, Long> claims = CLAIMS.get(event.getLevel());
		if (claims != null) {
			long now = event.getLevel().getGameTime();
			// Only claims made in the current tick are kept, so an older stamp no longer limits
			// which beam may set the cell.
			claims.values().removeIf(stamp -> stamp < now);
		}
	}
}
