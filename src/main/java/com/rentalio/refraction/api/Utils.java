package com.rentalio.refraction.api;

import com.rentalio.refraction.api.internal.DummyInternalHandler;
import com.rentalio.refraction.api.internal.IInternalHandler;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public final class Utils {
    /** Does nothing until setup puts the side's real handler here. */
    public static IInternalHandler HANDLER = new DummyInternalHandler();

    private Utils() {
    }

    /** Same colour, alpha included. */
    public static boolean doColorsMatch(Color a, Color b) {
        return a.getRGB() == b.getRGB();
    }

    /** Same red, green and blue; alpha is ignored. */
    public static boolean doColorsMatchNoAlpha(Color a, Color b) {
        return (a.getRGB() & 0xFFFFFF) == (b.getRGB() & 0xFFFFFF);
    }

    /**
     * Shapeless match: every ingredient takes exactly one distinct stack, and every stack is taken.
     */
    public static boolean matchIngredients(List<ItemStack> items, List<Ingredient> ingredients) {
        if (items.size() != ingredients.size()) return false;
        return assign(new ArrayList<>(items), ingredients, 0);
    }

    private static boolean assign(List<ItemStack> left, List<Ingredient> ingredients, int index) {
        if (index == ingredients.size()) return left.isEmpty();
        for (int i = 0; i < left.size(); i++) {
            if (!ingredients.get(index).test(left.get(i))) continue;
            ItemStack taken = left.remove(i);
            if (assign(left, ingredients, index + 1)) return true;
            left.add(i, taken);
        }
        return false;
    }
}
