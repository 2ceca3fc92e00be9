package com.rentalio.refraction.common.core;

import com.rentalio.refraction.api.beam.EffectTracker;
import com.rentalio.refraction.common.block.BlockWormHole;
import com.rentalio.refraction.common.network.PacketLaserDisplayTick;
import com.rentalio.refraction.init.ModBlocks;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side upkeep: runs each level's beam effects after its tick, ages the clients' beams at the start
 * of each server tick (so the beams fired during it last until the next), reads the AXYZ map when the server starts and forgets
 * the static maps when it stops.
 */
public class EventHandler {

    public static final EventHandler INSTANCE = new EventHandler();

    private EventHandler() {
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void levelTick(LevelTickEvent.Post event) {
        if (event.getLevel().isClientSide) return;
        EffectTracker.runEffects(event.getLevel());
    }

    @SubscribeEvent
    public void serverTick(ServerTickEvent.Pre event) {
        PacketDistributor.sendToAllPlayers(new PacketLaserDisplayTick());
    }

    @SubscribeEvent
    public void serverStarted(ServerStartedEvent event) {
        ModBlocks.AXYZ.get().load(event.getServer().overworld());
    }

    @SubscribeEvent
    public void serverStopped(ServerStoppedEvent event) {
        BlockWormHole.wormholes.clear();
        ModBlocks.AXYZ.get().mappedPositions.clear();
    }
}
