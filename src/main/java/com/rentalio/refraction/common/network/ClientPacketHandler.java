package com.rentalio.refraction.common.network;

import com.rentalio.refraction.client.render.LaserRenderer;

import java.awt.Color;

import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-only packet logic.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandler {

    public static void laserFx(Vec3 s, Vec3 e, Color c) {
        LaserRenderer.add(s, e, c);
    }

    public static void laserDisplayTick() {
        LaserRenderer.INSTANCE.update();
    }

    public static void noop() {
    }

    private ClientPacketHandler() {
    }
}
