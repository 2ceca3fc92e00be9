/*
 * Carries one block position. On receipt it queues ClientPacketHandler.assemblyProgress on the
 * main thread, which spawns two end-rod particles half a block above the block's center at speed
 * 0.02.
 */
package com.rentalio.refraction.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketAssemblyProgressParticles(BlockPos pos) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PacketAssemblyProgressParticles> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("refraction", "assembly_progress"));

    public static final StreamCodec<FriendlyByteBuf, PacketAssemblyProgressParticles> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> buf.writeBlockPos(msg.pos), buf -> new PacketAssemblyProgressParticles(buf.readBlockPos()));

    public static void handle(PacketAssemblyProgressParticles msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientPacketHandler.assemblyProgress(msg.pos));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
