package com.rentalio.refraction.api.recipe;

import java.awt.Color;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * An assembly recipe made in code rather than read from a data file, registered in
 * {@link AssemblyBehaviors}.
 */
public class AssemblyRecipe extends AssemblyTableRecipe {

	public AssemblyRecipe(List<Ingredient> ingredients, ItemStack result, Color min, Color max) {
		super(ingredients, result, min, max, false, DEFAULT_TIME);
	}
}
