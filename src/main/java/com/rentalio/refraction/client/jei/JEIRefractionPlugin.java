/*
 * Plugs the assembly table into JEI. It registers the recipe category, gathers recipes from two
 * sources, adds info pages for four blocks and marks the assembly table block as the catalyst.
 * ASSEMBLY_TYPE ties the category to the recipes, so both must use this same constant.
 */
package com.rentalio.refraction.client.jei;

import com.rentalio.refraction.api.recipe.AssemblyBehaviors;
import com.rentalio.refraction.api.recipe.AssemblyTableRecipe;
import com.rentalio.refraction.api.recipe.IAssemblyBehavior;
import com.rentalio.refraction.init.ModBlocks;
import com.rentalio.refraction.init.recipies.ModRecipes;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

@JeiPlugin
public class JEIRefractionPlugin implements IModPlugin {
    /**
     * AssemblyTableRecipeCategory returns this same key from getRecipeType, which links the
     * recipes added here to that category.
     */
    public static final RecipeType<AssemblyTableRecipe> ASSEMBLY_TYPE = RecipeType.create("refraction", "assembly_table", AssemblyTableRecipe.class);

    @Override
    public @Nonnull ResourceLocation getPluginUid() {
        // The unique id JEI uses for this plugin.
        return ResourceLocation.fromNamespaceAndPath("refraction", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new AssemblyTableRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        List<AssemblyTableRecipe> recipes = new ArrayList<>();
        
        // Data recipes come from the client level's recipe manager. With no level loaded, none are
        // gathered here and only the behaviour-registered ones below are shown.
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null) {
            for (RecipeHolder<AssemblyTableRecipe> holder : level.getRecipeManager()
                    .getAllRecipesFor(ModRecipes.ASSEMBLY_TYPE.get())) {
                // Unwraps each holder to the recipe itself, which is the object the category
                // renders.
                recipes.add(holder.value());
            }
        }
        
        // Add programmatically registered recipes that are instances of AssemblyTableRecipe
        for (IAssemblyBehavior behavior : AssemblyBehaviors.getBehaviors().values()) {
            // Behaviours that are not AssemblyTableRecipe instances are skipped, since the
            // category can only show recipes of that type.
            if (behavior instanceof AssemblyTableRecipe recipe) {
                recipes.add(recipe);
            }
        }
        
        registration.addRecipes(ASSEMBLY_TYPE, recipes);

        // Each info entry attaches a translated description page to that block's item form.
        registration.addIngredientInfo(new ItemStack(ModBlocks.BUILDER.get()), VanillaTypes.ITEM_STACK, Component.translatable("jei.refraction.builder.info"));
        registration.addIngredientInfo(new ItemStack(ModBlocks.WORMHOLE.get()), VanillaTypes.ITEM_STACK, Component.translatable("jei.refraction.wormhole.info"));
        registration.addIngredientInfo(new ItemStack(ModBlocks.FRICTION_DRILL.get()), VanillaTypes.ITEM_STACK, Component.translatable("jei.refraction.friction_drill.info"));
        registration.addIngredientInfo(new ItemStack(ModBlocks.PROJECTOR.get()), VanillaTypes.ITEM_STACK, Component.translatable("jei.refraction.projector.info"));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Shows the assembly table item as the station that performs these recipes.
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.ASSEMBLY_TABLE.get()),
                ASSEMBLY_TYPE);
    }

}
