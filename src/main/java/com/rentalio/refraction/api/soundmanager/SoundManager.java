package com.rentalio.refraction.api.soundmanager;

import com.rentalio.refraction.api.DimWithPos;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Plays each sound-emitting block's speaker while the block says it should emit. A node is
 * dropped once its block is no longer an emitter.
 */
public class SoundManager {
	public static final SoundManager INSTANCE = new SoundManager();

	/** One node per emitting block, by its place. */
	private final Map<DimWithPos, SpeakerNode> nodes = new LinkedHashMap<>();

	private SoundManager() {
		NeoForge.EVENT_BUS.register(this);
	}

	/** Adds a node for the block at pos, unless it has one. */
	public void addSpeakerNode(Speaker speaker, Level world, BlockPos pos) {
		if (world.isClientSide) return;
		nodes.computeIfAbsent(new DimWithPos(world, pos), key -> new SpeakerNode(speaker, key.pos(), world));
	}

	@SubscribeEvent
	public void tick(LevelTickEvent.Post event) {
		Level world = event.getLevel();
		if (world.isClientSide) return;
		nodes.values().removeIf(node -> node.world == world && !(world.getBlockState(node.pos).getBlock() instanceof ISoundEmitter));
		for (SpeakerNode node : nodes.values()) {
			if (node.world != world) continue;
			ISoundEmitter emitter = (ISoundEmitter) world.getBlockState(node.pos).getBlock();
			if (!emitter.shouldEmit(world, node.pos)) {
				node.active = false;
				node.queue = 0;
				continue;
			}
			node.active = true;
			node.tick++;
			// Plays at once when the block starts, then once every interval.
			if (node.queue-- <= 0) {
				world.playSound(null, node.pos, node.speaker.getSound(), SoundSource.BLOCKS, node.speaker.volume, node.speaker.pitch);
				node.queue = node.speaker.interval;
			}
		}
	}
}
