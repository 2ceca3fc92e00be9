/*
 * A shapeless custom crafting recipe that matches a grid holding exactly one screwdriver and
 * nothing else. Its result is a one-item copy of that screwdriver with the "invertX" flag toggled.
 * matches and assemble share one scan, so any grid that matches yields a result.
 */
package com.rentalio.refraction.init.recipies;

import com.rentalio.refraction.api.ItemData;
import com.rentalio.refraction.init.ModItems;

import javax.annotation.Nonnull;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * A screwdriver crafted on its own comes out with "invertX" flipped, which sets the way it turns
 * when a dispenser uses it.
 */
public class RecipeScrewDriver extends CustomRecipe {

    public static final RecipeSerializer<RecipeScrewDriver> SERIALIZER = new SimpleCraftingRecipeSerializer<>(RecipeScrewDriver::new);

    public RecipeScrewDriver(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(@Nonnull CraftingInput input, @Nonnull Level level) {
        return !screwDriver(input).isEmpty();
    }

    @Nonnull
    @Override
    public ItemStack assemble(@Nonnull CraftingInput input, @Nonnull HolderLookup.Provider registries) {
        // The copy leaves the grid's stack untouched and has count 1, even when the slot holds
        // several screwdrivers.
        ItemStack stack = screwDriver(input).copyWithCount(1);
        // Toggles rather than sets, so crafting the result again flips it back: false gives true,
        // true gives false.
        ItemData.putBoolean(stack, "invertX", !ItemData.getBoolean(stack, "invertX"));
        return stack;
    }

    /** The only item in the grid if it is a screwdriver, else empty. */
    private static ItemStack screwDriver(CraftingInput input) {
        ItemStack found = ItemStack.EMPTY;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;
            // A second non-empty slot or any other item returns empty at once, so two
            // screwdrivers, or a screwdriver plus anything else, do not match.
            if (!found.isEmpty() || !stack.is(ModItems.SCREW_DRIVER.get())) return ItemStack.EMPTY;
            found = stack;
        }
        return found;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Any grid with at least one slot fits, including the 2x2 inventory grid.
        return width * height >= 1;
    }

    @Nonnull
    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SCREW_DRIVER.get();
    }
}
