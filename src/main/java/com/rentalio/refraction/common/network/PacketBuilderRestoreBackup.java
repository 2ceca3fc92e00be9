package com.rentalio.refraction.common.network;

import com.rentalio.refraction.common.tile.TileBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: restore a Builder backup by index.
 * Server checks that the position is loaded and within the player's reach and
 * that a Builder is there, then asks it (or its group
 * anchor, for multi-block groups) to restore the backup.
 */
public record PacketBuilderRestoreBackup(BlockPos pos, int index) implements CustomPacketPayload {

    public static final Type<PacketBuilderRestoreBackup> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("refraction", "builder_restore_backup"));

    public static final StreamCodec<FriendlyByteBuf, PacketBuilderRestoreBackup> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                // Write order is pos then index, and the decoder below must read them in that same
                // order.
                buf.writeBlockPos(msg.pos);
                buf.writeVarInt(msg.index);
            },
            (buf) -> new PacketBuilderRestoreBackup(buf.readBlockPos(), buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PacketBuilderRestoreBackup msg, IPayloadContext ctx) {
        // The handler is queued onto the main thread, so level and block-entity access happen
        // there and not on the network thread.
        ctx.enqueueWork(() -> {
            var player = ctx.player();
            if (player == null) return;
            var level = player.getCommandSenderWorld();
            // The loaded check comes before getBlockEntity, so a request for an unloaded position
            // is dropped rather than reaching the level.
            if (!level.isLoaded(msg.pos) || !player.canInteractWithBlock(msg.pos, 4.0)) return;
            var be = level.getBlockEntity(msg.pos);
            if (!(be instanceof TileBuilder builder)) return;
            var anchor = builder;
            // In a group of size 2 or more, the request goes to the group's anchor. If no Builder
            // is at the anchor position, the clicked Builder is used.
            if (builder.groupCube() >= 2) {
                var anchorBe = level.getBlockEntity(builder.groupAnchor());
                if (anchorBe instanceof TileBuilder a) anchor = a;
            }
            anchor.restoreBackup(msg.index);
        });
    }
}
