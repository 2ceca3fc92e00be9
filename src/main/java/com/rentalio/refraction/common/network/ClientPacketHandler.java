package com.rentalio.refraction.common.network;

import com.rentalio.refraction.api.PosUtils;
import com.rentalio.refraction.client.render.LaserRenderer;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;

import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-only packet logic.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandler {

    public static void laserFx(Vec3 start, Vec3 end, Color color) {
        LaserRenderer.add(start, end, color);
    }

    public static void laserDisplayTick() {
        LaserRenderer.INSTANCE.update();
    }

    public static void noop() {
    }

    /** A few sparks over a working assembly table. */
    public static void assemblyProgress(BlockPos pos) {
        sparks(Vec3.atCenterOf(pos).add(0, 0.5, 0), 2, 0.02);
    }

    /** A burst over an assembly table that has finished. */
    public static void assemblyDone(BlockPos pos) {
        sparks(Vec3.atCenterOf(pos).add(0, 0.5, 0), 20, 0.1);
    }

    /** A swirl on the lit face of a wormhole. */
    public static void wormhole(BlockPos pos, Direction facing) {
        sparks(PosUtils.getSideCenter(pos, facing), 8, 0.05);
    }

    /** Sparks along a beam, one per block. */
    public static void beamParticle(Vec3 start, Vec3 end) {
        Vec3 step = end.subtract(start).normalize();
        for (double d = 0; d < start.distanceTo(end); d++) sparks(start.add(step.scale(d)), 1, 0);
    }

    /** The AXYZ blocks that have been pushed, each with where it started. */
    public static void axyzMarks(BlockPos[] positions, BlockPos[] origins) {
        PacketAXYZMarks.controlPoints.clear();
        for (int i = 0; i < positions.length; i++) PacketAXYZMarks.controlPoints.put(positions[i], origins[i]);
    }

    private static void sparks(Vec3 at, int count, double speed) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        for (int i = 0; i < count; i++) {
            level.addParticle(ParticleTypes.END_ROD, at.x, at.y, at.z,
                    (level.random.nextDouble() - 0.5) * speed, (level.random.nextDouble() - 0.5) * speed, (level.random.nextDouble() - 0.5) * speed);
        }
    }

    private ClientPacketHandler() {
    }
}
