/*
 * Crafts while a beam reaches the table. Each server tick, serverTick reads the beam's colour,
 * drops the running behaviour if the light has gone or no longer fits, and otherwise starts or
 * advances one. Built-in behaviours from AssemblyBehaviors are tried before recipes from the
 * recipe manager. behavior and craftingTime are not written to the tag here, so after a reload the
 * table looks for a behaviour afresh and starts from tick 0.
 */
package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.MultipleBeamTile;
import com.rentalio.refraction.api.recipe.AssemblyBehaviors;
import com.rentalio.refraction.api.recipe.AssemblyTableRecipe;
import com.rentalio.refraction.api.recipe.IAssemblyBehavior;
import com.rentalio.refraction.common.network.PacketAssemblyDoneParticles;
import com.rentalio.refraction.common.network.PacketAssemblyProgressParticles;
import com.rentalio.refraction.common.network.PacketHandler;
import com.rentalio.refraction.init.ModBlockEntities;
import com.rentalio.refraction.init.recipies.ModRecipes;

import java.awt.Color;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Crafts with light: while a beam lights it, it runs the first behaviour that takes the beam's
 * colour and the items it holds, until the behaviour is done. It starts only with an empty output,
 * and stops when the beam goes or no longer fits.
 */
public class TileAssemblyTable extends MultipleBeamTile {

	private static final int SLOTS = 8;

	/** One item per slot, so a recipe that wants an item twice needs it in two slots. */
	public final ItemStackHandler inventory = new ItemStackHandler(SLOTS) {
		@Override
		public int getSlotLimit(int slot) {
			return 1;
		}

		@Override
		protected void onContentsChanged(int slot) {
			setChanged();
		}
	};
	public final ItemStackHandler output = new ItemStackHandler(1) {
		@Override
		protected void onContentsChanged(int slot) {
			setChanged();
		}
	};
	@Nullable
	public IAssemblyBehavior behavior;
	public int craftingTime;

	public TileAssemblyTable(BlockPos pos, BlockState state) {
		super(ModBlockEntities.ASSEMBLY_TABLE.get(), pos, state);
	}

	@Override
	public void serverTick() {
		if (!(level instanceof ServerLevel server)) return;
		// A null outputBeam counts as no light this tick.
		Color color = outputBeam == null ? null : outputBeam.getColor();
		// A running behaviour is cancelled and its progress reset when the light goes or when the
		// colour or items stop fitting. sync then informs clients.
		if (behavior != null && (color == null || !behavior.canAccept(color, inventory))) {
			behavior = null;
			craftingTime = 0;
			sync();
		}
		if (color == null) return;
		if (behavior == null) {
			// A new craft starts only while the output slot is empty, so a finished product must
			// be taken out first.
			if (!output.getStackInSlot(0).isEmpty()) return;
			behavior = findBehavior(color);
			craftingTime = 0;
			// When nothing matches, no sync is sent and the search repeats on the next tick.
			if (behavior == null) return;
			sync();
		}
		ChunkPos chunk = new ChunkPos(worldPosition);
		// tick receives the count before the increment, so the first call sees 0. A true result
		// keeps the craft going and sends progress particles. A false result ends it with done
		// particles, a reset and a sync.
		if (behavior.tick(color, inventory, output, craftingTime++)) {
			PacketHandler.sendToTrackingChunk(server, chunk, new PacketAssemblyProgressParticles(worldPosition));
		} else {
			behavior = null;
			craftingTime = 0;
			PacketHandler.sendToTrackingChunk(server, chunk, new PacketAssemblyDoneParticles(worldPosition));
			sync();
		}
	}

	@Nullable
	private IAssemblyBehavior findBehavior(Color color) {
		// Registered behaviours are checked first, so one of them wins over any recipe that also
		// accepts the same colour and items.
		for (IAssemblyBehavior candidate : AssemblyBehaviors.getBehaviors().values()) {
			if (candidate.canAccept(color, inventory)) return candidate;
		}
		for (RecipeHolder<AssemblyTableRecipe> holder : level.getRecipeManager().getAllRecipesFor(ModRecipes.ASSEMBLY_TYPE.get())) {
			if (holder.value().canAccept(color, inventory)) return holder.value();
		}
		return null;
	}

	@Override
	protected void saveAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.put("inventory", inventory.serializeNBT(registries));
		tag.put("output", output.serializeNBT(registries));
	}

	@Override
	public void loadAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		inventory.deserializeNBT(registries, tag.getCompound("inventory"));
		output.deserializeNBT(registries, tag.getCompound("output"));
	}
}
