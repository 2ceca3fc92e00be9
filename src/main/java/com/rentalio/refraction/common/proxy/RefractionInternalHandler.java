/*
 * Implements IInternalHandler by sending each fired beam as a PacketLaserFX to players near its
 * start; runIfClient is a no-op.
 */
package com.rentalio.refraction.common.proxy;

import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.internal.ClientRunnable;
import com.rentalio.refraction.api.internal.IInternalHandler;
import com.rentalio.refraction.common.network.PacketHandler;
import com.rentalio.refraction.common.network.PacketLaserFX;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public class RefractionInternalHandler implements IInternalHandler {
    @Override
    public void fireLaserPacket(@Nonnull Beam beam) {
        // A beam on a client level sends nothing. The chunk comes from the block containing
        // initLoc: for example (17.5, 64, -3.2) floors to BlockPos(17, 64, -4), which lies in
        // chunk (1, -1).
        if (beam.world instanceof ServerLevel serverWorld) {
            ChunkPos chunkPos = serverWorld.getChunkAt(BlockPos.containing(beam.initLoc)).getPos();
            PacketHandler.sendToTrackingChunk(serverWorld, chunkPos, new PacketLaserFX(beam.initLoc, beam.finalLoc, beam.getColor()));
        }

    }

    @Override
    public void runIfClient(@Nonnull ClientRunnable runnable) {

    }
}
