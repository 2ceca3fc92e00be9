// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

/** A loaded recipe with its id (the data file's location). */
public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {

    @Override
    public String toString() {
        return id.toString();
    }
}
