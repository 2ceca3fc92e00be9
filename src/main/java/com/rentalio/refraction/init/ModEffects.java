package com.rentalio.refraction.init;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.beam.EffectTracker;
import com.rentalio.refraction.common.effect.EffectAttract;
import com.rentalio.refraction.common.effect.EffectBonemeal;
import com.rentalio.refraction.common.effect.EffectBurn;
import com.rentalio.refraction.common.effect.EffectDisperse;

import java.awt.Color;

/**
 * The colour table of beam effects. A beam takes the effect of the nearest colour; each colour
 * rolls its own extra fail chance. Aesthetic beams are made by projectors, not by colour.
 */
public final class ModEffects {
	private ModEffects() {
	}

	public static void init() {
		EffectTracker.registerEffect(Color.RED, EffectBurn::new, () -> ConfigValues.EXTRA_FAIL_CHANCE_RED);
		EffectTracker.registerEffect(Color.GREEN, EffectBonemeal::new, () -> ConfigValues.EXTRA_FAIL_CHANCE_GREEN);
		EffectTracker.registerEffect(Color.YELLOW, EffectAttract::new, () -> ConfigValues.EXTRA_FAIL_CHANCE_YELLOW);
		EffectTracker.registerEffect(new Color(128, 0, 128), EffectDisperse::new, () -> ConfigValues.EXTRA_FAIL_CHANCE_PURPLE);
		// The builder's colour; white beams are nearest to it.
		EffectTracker.registerEffect(Color.PINK, EffectAttract::new, () -> ConfigValues.EXTRA_FAIL_CHANCE_PINK);
	}
}
