/*
 * Carries a block position and a facing from server to client so the client can show wormhole
 * particles. STREAM_CODEC delegates to encode and decode, which must keep the same field order.
 * handle forwards both values to ClientPacketHandler.wormhole on the main thread.
 */
package com.rentalio.refraction.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client-bound wormhole particle payload carrying a position and facing. */
public record PacketWormholeParticles(BlockPos pos, Direction facing) implements CustomPacketPayload {

    public static final Type<PacketWormholeParticles> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("refraction", "wormhole_particles"));

    public static final StreamCodec<FriendlyByteBuf, PacketWormholeParticles> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> encode(msg, buf),
            (buf) -> decode(buf)
    );

    /**
     * Writes the position first and then the facing, which writeEnum stores as its enum ordinal.
     */
    public static void encode(PacketWormholeParticles msg, FriendlyByteBuf buf) {
        buf.writeBlockPos(msg.pos);
        buf.writeEnum(msg.facing);
    }

    /**
     * Reads in exactly the order encode writes, so reordering either side would misread the bytes.
     */
    public static PacketWormholeParticles decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        Direction facing = buf.readEnum(Direction.class);
        return new PacketWormholeParticles(pos, facing);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PacketWormholeParticles msg, IPayloadContext ctx) {
        // The record fields are read inside the queued lambda, which then runs on the main client
        // thread.
        ctx.enqueueWork(() -> ClientPacketHandler.wormhole(msg.pos, msg.facing));
    }
}
