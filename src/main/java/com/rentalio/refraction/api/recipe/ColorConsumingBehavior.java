package com.rentalio.refraction.api.recipe;

import java.awt.Color;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Takes one item and any beam, and gives the result in the beam's colour.
 */
public class ColorConsumingBehavior extends AssemblyTableRecipe {

	public ColorConsumingBehavior(Ingredient input, ItemStack result) {
		super(List.of(input), result, new Color(0, 0, 0, 0), new Color(255, 255, 255, 255), true, DEFAULT_TIME);
	}
}
