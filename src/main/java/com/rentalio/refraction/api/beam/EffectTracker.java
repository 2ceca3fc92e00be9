package com.rentalio.refraction.api.beam;

import com.rentalio.refraction.api.ConfigValues;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The colour table of effects, and the queue of effects waiting to run on the server tick.
 */
public final class EffectTracker {
	private record Entry(Color color, Supplier<Effect> factory, IntSupplier failChance) {
	}

	private record Queued(Level world, BlockPos pos, Effect effect) {
	}

	private static final List<Entry> EFFECTS = new ArrayList<>();
	private static final List<Queued> QUEUE = new ArrayList<>();
	private static final Map<Level, BlockTracker> TRACKERS = new WeakHashMap<>();

	private EffectTracker() {
	}

	/**
	 * @param failChance the 1-in-X roll an effect of this colour must also pass
	 */
	public static void registerEffect(Color color, Supplier<Effect> factory, IntSupplier failChance) {
		EFFECTS.add(new Entry(color, factory, failChance));
	}

	/** A fresh effect of the registered colour nearest to the given one, carrying that colour. */
	public static Effect getEffect(Color color) {
		return nearest(color).factory.get().setColor(color);
	}

	public static void addEffect(Level world, Vec3 pos, Effect effect) {
		QUEUE.add(new Queued(world, BlockPos.containing(pos), effect));
	}

	/** The level's tracker for the cells beams cross during one tick. */
	public static BlockTracker getBlockTracker(Level world) {
		return TRACKERS.computeIfAbsent(world, BlockTracker::new);
	}

	/**
	 * Turns this tick's beam paths into effects and runs those that pass their rolls: a
	 * full-strength beam triggers one time in BEAM_EFFECT_TRIGGER_CHANCE, weaker ones less often,
	 * and each colour's extra roll must pass too. Beam-immune blocks are spared.
	 */
	public static void runEffects(Level world) {
		BlockTracker tracker = TRACKERS.get(world);
		if (tracker != null) tracker.generateEffects();
		Iterator<Queued> it = QUEUE.iterator();
		List<Queued> due = new ArrayList<>();
		while (it.hasNext()) {
			Queued queued = it.next();
			if (queued.world == world) {
				due.add(queued);
				it.remove();
			}
		}
		for (Queued queued : due) {
			if (world.getBlockState(queued.pos).getBlock() instanceof IBeamImmune immune
					&& immune.isImmune(world, queued.pos)) continue;
			Color color = queued.effect.getColor();
			if (world.random.nextInt(255) >= color.getAlpha()) continue;
			if (world.random.nextInt(ConfigValues.BEAM_EFFECT_TRIGGER_CHANCE) != 0) continue;
			if (world.random.nextInt(nearest(color).failChance.getAsInt()) != 0) continue;
			queued.effect.run(world, queued.pos);
		}
	}

	private static Entry nearest(Color color) {
		Entry best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (Entry entry : EFFECTS) {
			int dr = entry.color.getRed() - color.getRed();
			int dg = entry.color.getGreen() - color.getGreen();
			int db = entry.color.getBlue() - color.getBlue();
			int distance = dr * dr + dg * dg + db * db;
			if (distance < bestDistance) {
				best = entry;
				bestDistance = distance;
			}
		}
		return best;
	}
}
