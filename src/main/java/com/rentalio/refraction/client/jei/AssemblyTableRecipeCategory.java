/*
 * Lays out an assembly table recipe for the JEI viewer. The inputs form a ring around the single
 * output slot, and a row below shows the recipe's colour range and strength. JEIRefractionPlugin
 * registers this category and supplies the recipes. setRecipe places the slots, then draw paints
 * the swatch and the text.
 */
package com.rentalio.refraction.client.jei;

import com.rentalio.refraction.api.recipe.AssemblyTableRecipe;

import java.awt.Color;
import java.util.List;

import javax.annotation.Nonnull;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.Ingredient;

public class AssemblyTableRecipeCategory implements IRecipeCategory<AssemblyTableRecipe> {

    private final IDrawable background;

    public AssemblyTableRecipeCategory(IGuiHelper guiHelper) {
        // A blank 180 by 140 area, because every visible element is positioned by hand in
        // setRecipe and draw.
        this.background = guiHelper.createBlankDrawable(180, 140);
    }

    @Override
    public @Nonnull RecipeType<AssemblyTableRecipe> getRecipeType() {
        return JEIRefractionPlugin.ASSEMBLY_TYPE;
    }

    @Override
    public @Nonnull Component getTitle() {
        return Component.translatable("refraction.jei.assembly_table");
    }

    @Override
    public @Nonnull IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return null;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, AssemblyTableRecipe recipe, IFocusGroup focuses) {

        List<Ingredient> inputs = recipe.getRecipe();
        // Inputs are placed evenly on a circle around the output slot
        double slice = 2 * Math.PI / inputs.size();
        // Slots sit at radius 50 around the output at (82, 51), and the int cast truncates the
        // coordinates. Two inputs give angles 0 and π, which land at (132, 51) and (32, 51). With
        // no inputs the loop never runs and only the output slot is added.
        for (int i = 0; i < inputs.size(); i++) {
            double angle = slice * i;
            int newX = (int) (82 + 50 * Math.cos(angle));
            int newY = (int) (51 + 50 * Math.sin(angle));
            builder.addSlot(RecipeIngredientRole.INPUT, newX, newY).addIngredients(inputs.get(i));
        }

        builder.addSlot(RecipeIngredientRole.OUTPUT, 82, 51)
                .addItemStack(recipe.getResult());
    }

    @Override
    public void draw(AssemblyTableRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;
        
        Color min = recipe.getMinColor();
        Color max = recipe.getMaxColor();
        
        // The ring reaches down to y = 101, and that slot's 16 pixels end at 117, so this row
        // starts just below the ring. The swatch uses the max colour with its alpha forced to
        // 0xFF, so a low strength still shows.
        int y = 118;
        
        // Draw color swatch
        guiGraphics.fill(4, y, 20, y + 16, 0xFF000000 | (max.getRGB() & 0xFFFFFF));
        guiGraphics.renderOutline(4, y, 16, 16, 0xFF555555);
        
        // Text starts 6 pixels to the right of the 16-pixel swatch at x = 4.
        int tx = 26;
        // Masking with 0xFFFFFF drops the alpha, so an RGB of 0xFF12AB34 prints as #12AB34.
        guiGraphics.drawString(font, 
            Component.translatable("jei.refraction.color_range", String.format("#%06X", (min.getRGB() & 0xFFFFFF)), String.format("#%06X", (max.getRGB() & 0xFFFFFF))), 
            tx, y + 1, 4210752, false);
        // Strength is the alpha channel of each colour, shown as a min to max pair.
        guiGraphics.drawString(font, 
            Component.translatable("jei.refraction.strength", min.getAlpha(), max.getAlpha()), 
            tx, y + 12, 4210752, false);
    }

}
