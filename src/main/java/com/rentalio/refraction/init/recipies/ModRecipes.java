/*
 * Declares the mod's recipe serializers and recipe types as deferred registrations under the
 * refraction namespace. The holders below resolve only after both registers are attached to a mod
 * event bus and registration has run.
 */
package com.rentalio.refraction.init.recipies;

import com.rentalio.refraction.api.recipe.AssemblyTableRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holder class for all custom {@link RecipeSerializer}s and {@link RecipeType}s.
 */
public final class ModRecipes {

    private ModRecipes() {
    }

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "refraction");

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "refraction");

    /**
     * Supplies RecipeScrewDriver's static SERIALIZER rather than building a new instance.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RecipeScrewDriver>> SCREW_DRIVER =
            RECIPE_SERIALIZERS.register("screw_driver", () -> RecipeScrewDriver.SERIALIZER);

    /**
     * Uses a constructor reference, so a new Serializer is created when the register fires.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<AssemblyTableRecipe>> ASSEMBLY_SERIALIZER =
            RECIPE_SERIALIZERS.register("assembly", AssemblyTableRecipe.Serializer::new);

    /**
     * Shares the id "assembly" with the serializer above, but in a separate registry, so the two
     * do not collide.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<AssemblyTableRecipe>> ASSEMBLY_TYPE =
            RECIPE_TYPES.register("assembly", () -> new RecipeType<>() {
                @Override
                public String toString() {
                    // Returns the full id, refraction:assembly, which matches the name it is
                    // registered under.
                    return ResourceLocation.fromNamespaceAndPath("refraction", "assembly").toString();
                }
            });
}
