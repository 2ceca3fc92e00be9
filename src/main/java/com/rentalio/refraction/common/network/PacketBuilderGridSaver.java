/*
 * Carries a builder's edited grid and view state from the player. The grid is a cube of block
 * states, each cell with a pool byte and optional NBT; the payload also holds the random pools and
 * the GUI layer, zoom and pan. Encode writes a palette of distinct blocks, then only the filled
 * cells. Decode clamps sizes and counts and drops cells that fail its checks. The handler applies
 * the result to the TileBuilder at the position, after checking that the position is loaded and
 * that the player can reach it.
 */
package com.rentalio.refraction.common.network;

import com.rentalio.refraction.common.tile.TileBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketBuilderGridSaver(BlockPos pos, BlockState[][][] grid, boolean preview, byte[][][] cellPool, CompoundTag[][][] cellNbt, List<TileBuilder.RandomPool> pools, int layer, float zoom, int panX, int panY) implements CustomPacketPayload {

    private static final int MAX_SIZE = 64;

    public static final CustomPacketPayload.Type<PacketBuilderGridSaver> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("refraction", "builder_grid_saver"));

    public static final StreamCodec<FriendlyByteBuf, PacketBuilderGridSaver> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> encode(buf, msg), buf -> decode(buf));

    public static void encode(FriendlyByteBuf buf, PacketBuilderGridSaver msg) {
        buf.writeBlockPos(msg.pos);
        buf.writeBoolean(msg.preview);
        // The grid is taken as cubic from its first dimension; a non-null cellPool or cellNbt must
        // be at least that size in every dimension.
        int size = msg.grid.length;
        buf.writeVarInt(size);
        Map<Block, Integer> palette = new LinkedHashMap<>();
        int cells = 0;
        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++)
                for (int k = 0; k < size; k++) {
                    BlockState st = msg.grid[i][j][k];
                    // Palette indices start at 1 in order of first appearance, so 0 is never valid
                    // and decode rejects it.
                    if (st != null) { palette.putIfAbsent(st.getBlock(), palette.size() + 1); cells++; }
                }
        buf.writeVarInt(palette.size());
        for (Block block : palette.keySet())
            buf.writeResourceLocation(BuiltInRegistries.BLOCK.getKey(block));
        buf.writeVarInt(cells);
        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++)
                for (int k = 0; k < size; k++) {
                    BlockState st = msg.grid[i][j][k];
                    if (st == null) continue;
                    // Each coordinate is a single byte, and decode masks it back to 0–255, which
                    // covers the 64 cap.
                    buf.writeByte(i); buf.writeByte(j); buf.writeByte(k);
                    buf.writeVarInt(palette.get(st.getBlock()));
                    // The exact state travels as its state-registry id; the palette entry only
                    // serves as a validity check on decode.
                    buf.writeVarInt(Block.BLOCK_STATE_REGISTRY.getId(st));
                    buf.writeByte(msg.cellPool != null ? msg.cellPool[i][j][k] : 0);
                    buf.writeNbt(msg.cellNbt != null ? msg.cellNbt[i][j][k] : null);
                }
        buf.writeVarInt(msg.layer);
        buf.writeFloat(msg.zoom);
        buf.writeVarInt(msg.panX);
        buf.writeVarInt(msg.panY);
        // A null pool list is sent as zero pools.
        List<TileBuilder.RandomPool> ps = msg.pools != null ? msg.pools : List.of();
        buf.writeVarInt(ps.size());
        for (TileBuilder.RandomPool p : ps) {
            buf.writeByte(p.id); buf.writeBoolean(p.dir); buf.writeByte(p.dirMask);
            buf.writeVarInt(p.blocks.size());
            for (Block b : p.blocks) buf.writeResourceLocation(BuiltInRegistries.BLOCK.getKey(b));
        }
    }

    public static PacketBuilderGridSaver decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        boolean preview = buf.readBoolean();
        // A claimed size of 100 is cut to 64, then raised to TileBuilder.SIZE if that is larger;
        // small sizes become TileBuilder.SIZE.
        int size = Math.max(TileBuilder.SIZE, Math.min(MAX_SIZE, buf.readVarInt()));
        int paletteSize = buf.readVarInt();
        List<Block> palette = new ArrayList<>();
        for (int i = 0; i < paletteSize; i++) {
            ResourceLocation id = buf.readResourceLocation();
            palette.add(BuiltInRegistries.BLOCK.get(id));
        }
        BlockState[][][] grid = new BlockState[size][size][size];
        byte[][][] cellPool = new byte[size][size][size];
        CompoundTag[][][] cellNbt = new CompoundTag[size][size][size];
        // Caps the number of cell entries at size³, e.g. 262144 for size 64.
        int cells = Math.min(buf.readVarInt(), size * size * size);
        for (int q = 0; q < cells; q++) {
            int i = buf.readByte() & 0xFF, j = buf.readByte() & 0xFF, k = buf.readByte() & 0xFF;
            int palIdx = buf.readVarInt();
            int stateId = buf.readVarInt();
            byte poolId = buf.readByte();
            // Every field of a cell is read before the check, so a rejected cell still consumes
            // its bytes and the stream stays aligned.
            CompoundTag data = buf.readNbt();
            // Drops cells outside the grid or with a palette index of 0, out of range, or naming a
            // null block; the state id itself is not compared with the palette block.
            if (i < size && j < size && k < size && palIdx > 0 && palIdx <= palette.size() && palette.get(palIdx - 1) != null) {
                grid[i][j][k] = Block.stateById(stateId);
                cellPool[i][j][k] = poolId;
                cellNbt[i][j][k] = data;
            }
        }
        int layer = buf.readVarInt();
        float zoom = buf.readFloat();
        int panX = buf.readVarInt();
        int panY = buf.readVarInt();
        int poolCount = buf.readVarInt();
        List<TileBuilder.RandomPool> pools = new ArrayList<>();
        for (int q = 0; q < poolCount; q++) {
            byte id = buf.readByte();
            boolean dir = buf.readBoolean();
            byte dirMask = buf.readByte();
            TileBuilder.RandomPool pool = new TileBuilder.RandomPool(id, dir);
            pool.dirMask = dirMask;
            int blockCount = buf.readVarInt();
            for (int b = 0; b < blockCount; b++) {
                Block block = BuiltInRegistries.BLOCK.get(buf.readResourceLocation());
                // Pool entries whose id resolves to null are skipped.
                if (block != null) pool.blocks.add(block);
            }
            pools.add(pool);
        }
        return new PacketBuilderGridSaver(pos, grid, preview, cellPool, cellNbt, pools, layer, zoom, panX, panY);
    }

    public static void handle(PacketBuilderGridSaver msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player p = ctx.player();
            if (p == null) return;
            Level world = p.getCommandSenderWorld();
            if (!world.isLoaded(msg.pos) || !p.canInteractWithBlock(msg.pos, 4.0)) return;
            BlockEntity te = world.getBlockEntity(msg.pos);
            if (te instanceof TileBuilder builder) {
                // A missing pool array is replaced with zeros sized to the grid.
                builder.setGridData(msg.grid, msg.cellPool != null ? msg.cellPool : new byte[msg.grid.length][msg.grid.length][msg.grid.length], msg.cellNbt);
                builder.preview = msg.preview;
                // Pools are replaced, not merged.
                builder.pools.clear();
                if (msg.pools != null) builder.pools.addAll(msg.pools);
                // Clamped to 0 through size−1: with size 64, a layer of 70 becomes 63 and −3
                // becomes 0.
                builder.guiLayer = Math.max(0, Math.min(msg.grid.length - 1, msg.layer));
                // Zoom is held at 1 or more; pan values are stored as sent.
                builder.guiZoom = Math.max(1f, msg.zoom);
                builder.guiPanX = msg.panX;
                builder.guiPanY = msg.panY;
                // The builder is marked changed before sync, so the saved state and the synced
                // state agree.
                builder.setChanged();
                builder.sync();
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
