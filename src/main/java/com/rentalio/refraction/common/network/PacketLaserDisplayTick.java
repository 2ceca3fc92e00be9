/*
 * Tells the client to advance its laser display by one tick. The payload has no fields, so the
 * codec writes nothing and decodes into a fresh instance. The handler queues
 * ClientPacketHandler.laserDisplayTick onto the main thread.
 */
package com.rentalio.refraction.common.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-bound tick signal with no payload data; handled by
 * {@code ClientPacketHandler#laserDisplayTick}.
 */
public class PacketLaserDisplayTick implements CustomPacketPayload {

    public static final Type<PacketLaserDisplayTick> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("refraction", "laser_display_tick"));

    public static final StreamCodec<FriendlyByteBuf, PacketLaserDisplayTick> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {},
            (buf) -> new PacketLaserDisplayTick()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PacketLaserDisplayTick msg, IPayloadContext ctx) {
        // enqueueWork moves the call off the network thread so that the client tick logic runs on
        // the main thread.
        ctx.enqueueWork(ClientPacketHandler::laserDisplayTick);
    }
}
