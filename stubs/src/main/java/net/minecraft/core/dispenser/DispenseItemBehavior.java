// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.core.dispenser;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface DispenseItemBehavior {
    /** Returns what stays in the dispenser's slot. */
    ItemStack dispense(BlockSource source, ItemStack stack);
}
