/*
 * Client-side internal handler that carries out client-only callbacks.
 */
package com.rentalio.refraction.client;

import com.rentalio.refraction.api.internal.ClientRunnable;
import com.rentalio.refraction.common.proxy.RefractionInternalHandler;

import javax.annotation.Nonnull;

public final class ClientInternalHandler extends RefractionInternalHandler {

	@Override
	public void runIfClient(@Nonnull ClientRunnable runnable) {
		// Runs the callback at once on the calling thread, with no scheduling or deferral.
		runnable.run();
	}

}
