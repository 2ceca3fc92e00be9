/*
 * Registers every Refraction custom payload with NeoForge and wraps PacketDistributor in three
 * send helpers. register must be called with the RegisterPayloadHandlersEvent. Each playToClient
 * line binds a client-bound payload's type, codec and handler, and each playToServer line does the
 * same for a server-bound one. The senders route a payload to the server, to one player, or to
 * every player tracking a chunk.
 */
package com.rentalio.refraction.common.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Central registry for Refraction's custom payloads, plus helpers for sending them.
 */
public final class PacketHandler {

    /**
     * Passed to event.registrar below, so every payload registered here is tied to this one
     * version string.
     */
    public static final String PROTOCOL_VERSION = "1";

    private PacketHandler() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // A single registrar is used for all registrations, so they all share PROTOCOL_VERSION.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        registrar.playToClient(PacketBeamParticle.TYPE, PacketBeamParticle.STREAM_CODEC, PacketBeamParticle::handle);
        registrar.playToClient(PacketLaserFX.TYPE, PacketLaserFX.STREAM_CODEC, PacketLaserFX::handle);
        registrar.playToClient(PacketLaserDisplayTick.TYPE, PacketLaserDisplayTick.STREAM_CODEC, PacketLaserDisplayTick::handle);
        registrar.playToClient(PacketAXYZMarks.TYPE, PacketAXYZMarks.STREAM_CODEC, PacketAXYZMarks::handle);
        registrar.playToClient(PacketAssemblyProgressParticles.TYPE, PacketAssemblyProgressParticles.STREAM_CODEC, PacketAssemblyProgressParticles::handle);
        registrar.playToClient(PacketAssemblyDoneParticles.TYPE, PacketAssemblyDoneParticles.STREAM_CODEC, PacketAssemblyDoneParticles::handle);
        registrar.playToClient(PacketWormholeParticles.TYPE, PacketWormholeParticles.STREAM_CODEC, PacketWormholeParticles::handle);
        // From here on the payloads are server-bound: their handlers run on the server, where the
        // context supplies the sending player.
        registrar.playToServer(PacketAmmoColorChange.TYPE, PacketAmmoColorChange.STREAM_CODEC, PacketAmmoColorChange::handle);
        registrar.playToServer(PacketBuilderGridSaver.TYPE, PacketBuilderGridSaver.STREAM_CODEC, PacketBuilderGridSaver::handle);
        registrar.playToServer(PacketBuilderArm.TYPE, PacketBuilderArm.STREAM_CODEC, PacketBuilderArm::handle);
        registrar.playToServer(PacketBuilderRestoreBackup.TYPE, PacketBuilderRestoreBackup.STREAM_CODEC, PacketBuilderRestoreBackup::handle);
    }

    // --- senders -----------------------------------------------------------------

    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Only players that have the given chunk loaded and tracked receive the payload; other players
     * in the level get nothing.
     */
    public static void sendToTrackingChunk(ServerLevel level, ChunkPos chunk, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayersTrackingChunk(level, chunk, payload);
    }
}
