// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client and server share one process here: a send encodes the payload with its registered
 * STREAM_CODEC into a netty buffer, decodes it again and runs the receiving side's handler.
 */
public final class PacketDistributor {
    private static final Logger LOGGER = LoggerFactory.getLogger(PacketDistributor.class);

    /** Chunks a player tracks around itself (the server's default view distance). */
    private static final int VIEW_DISTANCE = 10;

    /** Host side: the server-side player of this process's client (the sender of sendToServer). */
    @Nullable
    public static ServerPlayer connectedPlayer;

    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player sender = connectedPlayer != null ? connectedPlayer : Minecraft.getInstance().player;
        deliver(payload, true, sender);
        for (CustomPacketPayload p : payloads) deliver(p, true, sender);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // The payload reaches this process's client player whenever one exists, whichever server
        // player is the target; NeoForge sends only over that player's own connection.
        deliver(payload, false, clientPlayer(player));
        for (CustomPacketPayload p : payloads) deliver(p, false, clientPlayer(player));
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerLevel level : server.getAllLevels()) {
            for (ServerPlayer player : level.players()) sendToPlayer(player, payload, payloads);
        }
    }

    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunkPos, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : level.players()) {
            int cx = (int) Math.floor(player.getX()) >> 4;
            int cz = (int) Math.floor(player.getZ()) >> 4;
            // A fixed square of ten chunks around each player's position stands in for tracking;
            // NeoForge asks the chunk map which players track the chunk.
            if (Math.abs(cx - chunkPos.x) > VIEW_DISTANCE || Math.abs(cz - chunkPos.z) > VIEW_DISTANCE) continue;
            sendToPlayer(player, payload, payloads);
        }
    }

    /** The client's player as the client sees it; the server player itself when no client player exists. */
    private static Player clientPlayer(ServerPlayer target) {
        Player local = Minecraft.getInstance().player;
        return local != null ? local : target;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toServer, Player receiverPlayer) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.find(payload.type(), toServer);
        if (reg == null)
            throw new IllegalStateException("No " + (toServer ? "server" : "client") + "bound handler registered for payload " + payload.type().id());
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = reg.codec();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(),
                receiverPlayer == null ? null : receiverPlayer.level().registryAccess());
        codec.encode(buf, (T) payload);
        T decoded = codec.decode(buf);
        if (buf.readableBytes() > 0)
            throw new IllegalStateException("Payload " + payload.type().id() + " was larger than expected: " + buf.readableBytes() + " bytes extra");
        reg.handler().handle(decoded, new Context(receiverPlayer));
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            try {
                // Runs the task at once on the calling thread; NeoForge queues it for the main
                // thread, so its future completes later.
                task.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                LOGGER.error("Failed to process a payload's work", e);
                return CompletableFuture.failedFuture(e);
            }
        }
    }
}
