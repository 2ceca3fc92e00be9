/*
 * Each run sets every non-item entity in the cell on fire for five seconds and gives dropped items
 * a random chance of being smelted. It also places fire in the cell when the cell holds air or
 * beam light and the block below is not air.
 */
package com.rentalio.refraction.common.effect;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.beam.Effect;
import com.rentalio.refraction.common.block.BlockBeamLight;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Sets what is in the beam on fire, lights the ground under it and smelts dropped items. */
public class EffectBurn extends Effect {
	@Override
	public void run(Level world, BlockPos pos) {
		for (Entity entity : entitiesIn(world, pos)) {
			if (entity instanceof ItemEntity item) {
				// nextInt(n) == 0 is a 1-in-n chance per run, so a larger
				// EXTRA_FAIL_CHANCE_ITEM_SMELTING makes smelting rarer; 10 smelts on one run in
				// ten on average. A value below 1 makes nextInt throw.
				if (world.random.nextInt(ConfigValues.EXTRA_FAIL_CHANCE_ITEM_SMELTING) == 0) smelt(world, item);
			} else {
				entity.igniteForSeconds(5);
			}
		}
		BlockState state = world.getBlockState(pos);
		// Beam light is replaced too, so the fire can take the cell the beam itself lights. A
		// non-air block below gives the fire something to sit on.
		if ((state.isAir() || state.getBlock() instanceof BlockBeamLight) && !world.getBlockState(pos.below()).isAir()) {
			world.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
		}
	}

	private static void smelt(Level world, ItemEntity item) {
		SingleRecipeInput input = new SingleRecipeInput(item.getItem());
		world.getRecipeManager().getRecipeFor(RecipeType.SMELTING, input, world).ifPresent(recipe -> {
			ItemStack result = recipe.value().assemble(input, world.registryAccess());
			// The output for one input is multiplied by the stack size; a stack of 8 whose recipe
			// yields 1 becomes 8. Items with no smelting recipe stay unchanged.
			result.setCount(result.getCount() * item.getItem().getCount());
			item.setItem(result);
		});
	}
}
