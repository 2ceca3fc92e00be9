/*
 * A payload holding a beam's start point, end point and color. Encode writes the six coordinates
 * as doubles, then the color as one ARGB int, and decode reads them back in that order. The
 * handler queues ClientPacketHandler.beamParticle with the two points.
 */
package com.rentalio.refraction.common.network;

import java.awt.Color;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketBeamParticle(Vec3 initPos, Vec3 endPos, Color color) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PacketBeamParticle> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("refraction", "beam_particle"));

    public static final StreamCodec<FriendlyByteBuf, PacketBeamParticle> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> encode(msg, buf), buf -> decode(buf));

    public static void encode(PacketBeamParticle msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.initPos.x);
        buf.writeDouble(msg.initPos.y);
        buf.writeDouble(msg.initPos.z);
        buf.writeDouble(msg.endPos.x);
        buf.writeDouble(msg.endPos.y);
        buf.writeDouble(msg.endPos.z);
        // getRGB includes alpha, and the decoder uses hasalpha true, so the full ARGB value
        // round-trips.
        buf.writeInt(msg.color.getRGB());
    }

    public static PacketBeamParticle decode(FriendlyByteBuf buf) {
        Vec3 init = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        Vec3 end = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        Color color = new Color(buf.readInt(), true);
        return new PacketBeamParticle(init, end, color);
    }

    public static void handle(PacketBeamParticle msg, IPayloadContext ctx) {
        // beamParticle places one spark per whole block of length. For example, a 3.5-block beam
        // gets sparks at distances 0, 1, 2 and 3 from the start.
        ctx.enqueueWork(() -> ClientPacketHandler.beamParticle(msg.initPos, msg.endPos));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
