/*
 * A payload of paired block positions, each pushed position with its starting point. The codec
 * writes the count, then each pair in turn, and decode reads them back in the same order. On
 * receipt the handler queues ClientPacketHandler.axyzMarks on the main thread, which clears the
 * shared controlPoints map and refills it from the pairs.
 */
package com.rentalio.refraction.common.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketAXYZMarks(BlockPos[] positions, BlockPos[] originPositions) implements CustomPacketPayload {

    /**
     * Maps pushed position to origin. Each packet replaces the whole contents, and a repeated
     * position keeps the origin from its last pair.
     */
    public static final Map<BlockPos, BlockPos> controlPoints = new HashMap<>();

    public static final CustomPacketPayload.Type<PacketAXYZMarks> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("refraction", "axyz_marks"));

    public static final StreamCodec<FriendlyByteBuf, PacketAXYZMarks> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> encode(msg, buf), buf -> decode(buf));

    public static void encode(PacketAXYZMarks msg, FriendlyByteBuf buf) {
        // Only positions.length is written, so originPositions must be at least that long.
        buf.writeInt(msg.positions.length);
        for (int i = 0; i < msg.positions.length; i++) {
            buf.writeBlockPos(msg.positions[i]);
            buf.writeBlockPos(msg.originPositions[i]);
        }
    }

    /**
     * The read count sizes both arrays, so decode always returns arrays of equal length.
     */
    public static PacketAXYZMarks decode(FriendlyByteBuf buf) {
        int len = buf.readInt();
        BlockPos[] positions = new BlockPos[len];
        BlockPos[] origins = new BlockPos[len];
        for (int i = 0; i < len; i++) {
            positions[i] = buf.readBlockPos();
            origins[i] = buf.readBlockPos();
        }
        return new PacketAXYZMarks(positions, origins);
    }

    public static void handle(PacketAXYZMarks msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientPacketHandler.axyzMarks(msg.positions, msg.originPositions));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
