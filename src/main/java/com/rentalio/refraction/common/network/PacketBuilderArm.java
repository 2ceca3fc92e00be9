/*
 * A request from a player to arm or disarm a builder. The handler runs on the main thread and
 * first checks that the position is loaded and that the player can reach it within 4 blocks. It
 * then acts on the builder there. When that builder belongs to a group (groupCube of 2 or more),
 * it acts on the group's anchor builder instead, if the anchor is a TileBuilder.
 */
package com.rentalio.refraction.common.network;

import com.rentalio.refraction.common.tile.TileBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketBuilderArm(BlockPos pos, boolean arm, boolean reset) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PacketBuilderArm> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("refraction", "builder_arm"));

    public static final StreamCodec<FriendlyByteBuf, PacketBuilderArm> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> { buf.writeBlockPos(msg.pos); buf.writeBoolean(msg.arm); buf.writeBoolean(msg.reset); },
                    buf -> new PacketBuilderArm(buf.readBlockPos(), buf.readBoolean(), buf.readBoolean()));

    public static void handle(PacketBuilderArm msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player p = ctx.player();
            if (p == null) return;
            Level world = p.getCommandSenderWorld();
            if (!world.isLoaded(msg.pos) || !p.canInteractWithBlock(msg.pos, 4.0)) return;
            BlockEntity te = world.getBlockEntity(msg.pos);
            if (te instanceof TileBuilder builder) {
                TileBuilder target = builder;
                // If the anchor position holds no TileBuilder, the clicked builder stays the
                // target.
                if (builder.groupCube() >= 2) {
                    BlockEntity anchor = world.getBlockEntity(builder.groupAnchor());
                    if (anchor instanceof TileBuilder tb) target = tb;
                }
                if (msg.arm) {
                    // Dismantle must run before armBuild so the new build starts from a cleared
                    // state; reset has no effect when disarming.
                    if (msg.reset) target.dismantle();
                    target.armBuild();
                } else {
                    target.disarm();
                }
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
