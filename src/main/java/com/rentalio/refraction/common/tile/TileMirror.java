/*
 * Stores a mirror head's pitch and yaw, turns them into a unit normal and reflects beam directions
 * about it. rotate clamps pitch, wraps yaw, marks the tile changed and sends a block update.
 * getUpdatePacket and getUpdateTag carry the saved angles to clients, so the renderer shows the
 * same orientation.
 */
package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.init.ModBlockEntities;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The angles of a mirror's head, in degrees: pitch (rotX) and yaw (rotY).
 */
public class TileMirror extends BlockEntity {

	private float rotX;
	private float rotY;

	public TileMirror(BlockPos pos, BlockState state) {
		this(ModBlockEntities.MIRROR.get(), pos, state);
	}

	protected TileMirror(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public float getRotX() {
		return rotX;
	}

	public float getRotY() {
		return rotY;
	}

	/** Pitch stays within ±90; yaw wraps round. */
	public void rotate(float pitch, float yaw) {
		// Example: a pitch of 80 plus 20 is held at 90.
		rotX = Math.max(-90, Math.min(90, rotX + pitch));
		// The double modulo keeps yaw within 0 to 360 even for negatives. Example: 10 + (-30) =
		// -20; -20 % 360 = -20; adding 360 gives 340; 340 % 360 = 340.
		rotY = ((rotY + yaw) % 360 + 360) % 360;
		setChanged();
		// The block update pushes the new angles to clients straight away.
		if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
	}

	/** The head's normal: +Z turned by the pitch, then by the yaw, as the renderer turns it. */
	public Vec3 getNormal() {
		double pitch = Math.toRadians(rotX), yaw = Math.toRadians(rotY);
		// The result has unit length for any angles: pitch 0 and yaw 0 give +Z (0, 0, 1), yaw 90
		// gives +X, and pitch 90 gives (0, -1, 0).
		return new Vec3(Math.cos(pitch) * Math.sin(yaw), -Math.sin(pitch), Math.cos(pitch) * Math.cos(yaw));
	}

	/** The direction a beam going along slope leaves the head in. */
	public Vec3 reflect(Vec3 slope) {
		Vec3 normal = getNormal();
		// This is d - 2(d·n)n. With normal +Z, slope (0, 0, -1) becomes (0, 0, 1), and parts along
		// X and Y stay as they are.
		return slope.subtract(normal.scale(2 * slope.dot(normal)));
	}

	@Override
	protected void saveAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putFloat("rotX", rotX);
		tag.putFloat("rotY", rotY);
	}

	@Override
	public void loadAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		rotX = tag.getFloat("rotX");
		rotY = tag.getFloat("rotY");
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Nonnull
	@Override
	public CompoundTag getUpdateTag(@Nonnull HolderLookup.Provider registries) {
		// The update tag is the full saved data, so clients receive both angles.
		return saveWithoutMetadata(registries);
	}
}
