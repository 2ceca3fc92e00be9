package com.rentalio.refraction.api;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Blocks whose head the screwdriver turns: pitch (rotX) and yaw (rotY), in degrees.
 */
public interface IPrecision {

	/**
	 * Turns the head by the screwdriver's step: a click on the top or bottom face turns the yaw,
	 * one on a side turns the pitch; invert turns the other way.
	 */
	void adjust(Level world, BlockPos pos, ItemStack stack, boolean invert, Direction side);

	float getRotX(Level world, BlockPos pos);

	float getRotY(Level world, BlockPos pos);

	final class Helper {
		/** The steps, in degrees, that the screwdriver's modes turn by. */
		public static final double[] multipliers = {1, 5, 15, 45, 90};

		private Helper() {
		}

		public static int getRotationIndex(ItemStack stack) {
			return Math.max(0, Math.min(multipliers.length - 1, ItemData.getInt(stack, "mode", 0)));
		}

		public static double getRotationMultiplier(ItemStack stack) {
			return multipliers[getRotationIndex(stack)];
		}
	}
}
