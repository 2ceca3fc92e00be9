/*
 * Carries one beam's start point, end point and ARGB colour from the server to clients as a custom
 * payload. The codec writes six doubles and then one int, and decode must read them back in
 * exactly that order or every field shifts. handle does not draw at once: it queues the
 * client-side drawing call through enqueueWork.
 */
package com.rentalio.refraction.common.network;

import java.awt.Color;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * One fired beam, from its start to its end, in its colour with alpha; drawn by the client's
 * laser renderer.
 */
public record PacketLaserFX(Vec3 start, Vec3 end, Color color) implements CustomPacketPayload {

    /**
     * type() returns this id, which names the payload on the wire.
     */
    public static final CustomPacketPayload.Type<PacketLaserFX> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("refraction", "laser_fx"));

    public static final StreamCodec<FriendlyByteBuf, PacketLaserFX> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> encode(msg, buf), buf -> decode(buf));

    public static void encode(PacketLaserFX msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.start.x);
        buf.writeDouble(msg.start.y);
        buf.writeDouble(msg.start.z);
        buf.writeDouble(msg.end.x);
        buf.writeDouble(msg.end.y);
        buf.writeDouble(msg.end.z);
        // getRGB packs alpha into the top byte, and decode's Color(int, true) keeps it, so
        // translucency survives the trip.
        buf.writeInt(msg.color.getRGB());
    }

    public static PacketLaserFX decode(FriendlyByteBuf buf) {
        Vec3 start = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        Vec3 end = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        Color color = new Color(buf.readInt(), true);
        return new PacketLaserFX(start, end, color);
    }

    public static void handle(PacketLaserFX msg, IPayloadContext ctx) {
        // enqueueWork runs the client handler on the main thread instead of the network thread.
        ctx.enqueueWork(() -> ClientPacketHandler.laserFx(msg.start, msg.end, msg.color));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
