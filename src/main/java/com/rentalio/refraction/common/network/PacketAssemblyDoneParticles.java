/*
 * Carries one block position. On receipt it queues ClientPacketHandler.assemblyDone on the main
 * thread, which spawns twenty end-rod particles half a block above the block's center at speed
 * 0.1.
 */
package com.rentalio.refraction.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketAssemblyDoneParticles(BlockPos pos) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PacketAssemblyDoneParticles> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("refraction", "assembly_done"));

    public static final StreamCodec<FriendlyByteBuf, PacketAssemblyDoneParticles> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> buf.writeBlockPos(msg.pos), buf -> new PacketAssemblyDoneParticles(buf.readBlockPos()));

    public static void handle(PacketAssemblyDoneParticles msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientPacketHandler.assemblyDone(msg.pos));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
