/*
 * Two-method contract, one taking a Beam and one taking a ClientRunnable, with
 * DummyInternalHandler as a do-nothing implementation.
 */
package com.rentalio.refraction.api.internal;

import com.rentalio.refraction.api.beam.Beam;

import javax.annotation.Nonnull;

/**
 * A proxy for internal actions.
 */
public interface IInternalHandler {
    
    void fireLaserPacket(@Nonnull Beam beam);
    
    void runIfClient(@Nonnull ClientRunnable runnable);
}
