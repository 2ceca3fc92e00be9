/*
 * Keeps mappedPositions in the overworld's saved data under one key for every dimension, and
 * pushes the position pairs to all players whenever it changes. Loading goes through the
 * saved-data factory: the first time no data object is held, the stored list replaces the map's
 * contents. save marks that object dirty so the map is written at the next world save, then
 * broadcasts. Removing a block that is a key in the map drops its entry and saves.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.DimWithPos;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.common.network.PacketAXYZMarks;
import com.rentalio.refraction.common.tile.TileAXYZ;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A block that translocators push along. mappedPositions maps each pushed block's position to
 * the position it started from; the map is kept with the world and shown to clients.
 */
public class BlockAXYZ extends Block implements EntityBlock {

	/**
	 * Both sides carry dimension and position; a second put for the same key replaces the earlier
	 * origin.
	 */
	public final Map<DimWithPos, DimWithPos> mappedPositions = new HashMap<>();

	public BlockAXYZ() {
		super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1F).sound(SoundType.METAL));
	}

	/** Marks the map to be saved with the world and sends it to the clients. */
	public void save(Level level) {
		// Only the server holds saved data, so on the client save does nothing.
		if (!(level instanceof ServerLevel server)) return;
		data(server).setDirty();
		// Two parallel arrays with matching indices carry each moved position and its origin; only
		// pos() is taken, so clients get positions without dimensions.
		BlockPos[] positions = new BlockPos[mappedPositions.size()];
		BlockPos[] origins = new BlockPos[mappedPositions.size()];
		int i = 0;
		for (Map.Entry<DimWithPos, DimWithPos> entry : mappedPositions.entrySet()) {
			positions[i] = entry.getKey().pos();
			origins[i++] = entry.getValue().pos();
		}
		PacketDistributor.sendToAllPlayers(new PacketAXYZMarks(positions, origins));
	}

	/** Reads the map kept with the world; run once the server's levels are loaded. */
	public void load(ServerLevel level) {
		// Calling data forces computeIfAbsent to read the stored list into the map if nothing is
		// loaded yet; the returned object is not needed.
		data(level);
	}

	private Data data(ServerLevel level) {
		// Always the overworld's storage, whatever level is passed in, so every dimension shares
		// one record.
		return level.getServer().overworld().getDataStorage().computeIfAbsent(
				new SavedData.Factory<>(Data::new, (tag, registries) -> {
					Data data = new Data();
					// The stored list replaces the map's contents. This runs only when data is
					// read from disk; when nothing is stored, Data::new leaves the map untouched.
					mappedPositions.clear();
					for (Tag entry : tag.getList("mapped", Tag.TAG_COMPOUND)) {
						CompoundTag pair = (CompoundTag) entry;
						// "pos" is the moved block and "mouth" its origin, both written by
						// Data.save through DimWithPos.toString.
						mappedPositions.put(DimWithPos.fromString(pair.getString("pos")), DimWithPos.fromString(pair.getString("mouth")));
					}
					return data;
				}, null), "refraction_axyz");
	}

	/**
	 * An inner class, so save reads the enclosing block's map directly; it holds no state of its
	 * own.
	 */
	private class Data extends SavedData {
		@Nonnull
		@Override
		public CompoundTag save(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
			ListTag list = new ListTag();
			mappedPositions.forEach((pos, mouth) -> {
				CompoundTag pair = new CompoundTag();
				pair.putString("pos", pos.toString());
				pair.putString("mouth", mouth.toString());
				list.add(pair);
			});
			tag.put("mapped", list);
			return tag;
		}
	}

	@Override
	public void onRemove(@Nonnull BlockState state, @Nonnull Level level, @Nonnull BlockPos pos, @Nonnull BlockState newState, boolean isMoving) {
		// Only a change to another block counts, and save runs only when the map held this
		// position; a state change that keeps this block leaves the map alone.
		if (!state.is(newState.getBlock()) && mappedPositions.remove(new DimWithPos(level, pos)) != null) save(level);
		super.onRemove(state, level, pos, newState, isMoving);
	}

	@Override
	public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
		RefractionTooltips.simpleName(this, tooltip);
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
		return new TileAXYZ(pos, state);
	}
}
