/*
 * Functional callback whose single run method is annotated as client-only.
 */
package com.rentalio.refraction.api.internal;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@FunctionalInterface
public interface ClientRunnable
{
	@OnlyIn(Dist.CLIENT)
	void run();
}
