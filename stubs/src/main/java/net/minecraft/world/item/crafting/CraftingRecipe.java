// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.item.crafting;

/** A recipe of the crafting table. */
public interface CraftingRecipe extends Recipe<CraftingInput> {

    @Override
    default RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }

    CraftingBookCategory category();
}
