/*
 * Reads and writes named int and boolean values in an item stack's CUSTOM_DATA component. Reads
 * fall back to CustomData.EMPTY when the stack has none and read from a copy of the tag; writes go
 * through CustomData.update. IPrecision.Helper reads the screwdriver's "mode" through getInt.
 */
package com.rentalio.refraction.api;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Per-stack values, kept in the stack's custom data component.
 */
public final class ItemData {
    private ItemData() {
    }

    public static boolean contains(ItemStack stack, String key) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).contains(key);
    }

    public static int getInt(ItemStack stack, String key, int def) {
        // Checks contains first so that a missing key yields def rather than the tag's 0; each
        // call copies the whole tag.
        return contains(stack, key) ? stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt(key) : def;
    }

    public static void putInt(ItemStack stack, String key, int value) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(key, value));
    }

    public static boolean getBoolean(ItemStack stack, String key) {
        // Takes no default: a missing key reads as false.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean(key);
    }

    public static void putBoolean(ItemStack stack, String key, boolean value) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(key, value));
    }
}
