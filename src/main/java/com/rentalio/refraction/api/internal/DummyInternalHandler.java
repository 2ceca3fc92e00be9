/*
 * Implements IInternalHandler with empty bodies: firing a beam packet does nothing, and
 * runIfClient never invokes the runnable it is given.
 */
package com.rentalio.refraction.api.internal;

import com.rentalio.refraction.api.beam.Beam;

import javax.annotation.Nonnull;

/**
 * A dummy handler that does nothing.
 */
public final class DummyInternalHandler implements IInternalHandler {
    
    @Override public void fireLaserPacket(@Nonnull Beam beam) {
    }
    
    @Override public void runIfClient(@Nonnull ClientRunnable runnable) {
    }
    
}
