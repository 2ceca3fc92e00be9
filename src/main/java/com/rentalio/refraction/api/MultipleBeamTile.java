package com.rentalio.refraction.api;

import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.EffectTracker;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A block entity fed by several beams at once. Sources fire a new beam every tick, so each beam
 * is kept with the game time it arrived and ages out after a tick without a successor from the
 * same source.
 */
public abstract class MultipleBeamTile extends BlockEntity {

	public final Map<Beam, Long> inputBeams = new LinkedHashMap<>();
	/** The inputs merged into one beam, or null when none arrives. */
	@Nullable
	public Beam outputBeam;

	protected MultipleBeamTile(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public void handleBeam(Beam beam) {
		// A source's new beam replaces what it sent in an earlier tick; beams arriving in one tick all count.
		long now = level == null ? 0 : level.getGameTime();
		inputBeams.keySet().removeIf(old -> old.initLoc.equals(beam.initLoc) && old.slope.equals(beam.slope) && inputBeams.get(old) < now);
		inputBeams.put(beam, now);
	}

	public static void tick(Level level, BlockPos pos, BlockState state, MultipleBeamTile tile) {
		long now = level.getGameTime();
		tile.inputBeams.values().removeIf(time -> time < now - 1);
		// Only the server sees beams arrive; a client keeps the output beam its tile was synced with.
		if (!level.isClientSide) tile.outputBeam = tile.mergeInputs();
		tile.serverTick();
	}

	/**
	 * One input is passed on as it is; several give a beam of their colours averaged by strength,
	 * with their strengths added, sent on along the strongest (of equals, the first to arrive).
	 */
	@Nullable
	private Beam mergeInputs() {
		if (inputBeams.size() <= 1) return inputBeams.keySet().stream().findFirst().orElse(null);
		double red = 0, green = 0, blue = 0;
		int alpha = 0;
		Beam strongest = null;
		for (Beam beam : inputBeams.keySet()) {
			Color color = beam.getColor();
			red += color.getRed() * color.getAlpha();
			green += color.getGreen() * color.getAlpha();
			blue += color.getBlue() * color.getAlpha();
			alpha += color.getAlpha();
			if (strongest == null || beam.getAlpha() > strongest.getAlpha()) strongest = beam;
		}
		if (alpha == 0) return strongest;
		Color merged = new Color((int) (red / alpha), (int) (green / alpha), (int) (blue / alpha), Math.min(255, alpha));
		return strongest.createSimilarBeam(Vec3.atCenterOf(worldPosition), strongest.slope, EffectTracker.getEffect(merged));
	}

	public void serverTick() {
	}

	/** Saves the tile and sends it to the clients. */
	public void sync() {
		if (level == null) return;
		setChanged();
		level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Nonnull
	@Override
	public CompoundTag getUpdateTag(@Nonnull HolderLookup.Provider registries) {
		return saveWithoutMetadata(registries);
	}
}
