/*
 * Small static helpers over an item handler's slots: counting and listing the non-empty stacks,
 * finding the last filled slot, and emptying every slot. Each walks slots 0 to getSlots()-1
 * through the handler and keeps no state of its own.
 */
package com.rentalio.refraction.api;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

import java.util.ArrayList;
import java.util.List;

public final class CapsUtils {
    private CapsUtils() {
    }

    /**
     * The count comes from building the full list, so it costs one pass plus a list; with stacks
     * only in slots 2 and 7 of 9, it gives 2.
     */
    public static int getOccupiedSlotCount(IItemHandler handler) {
        return getListOfItems(handler).size();
    }

    /** The non-empty stacks, in slot order. */
    public static List<ItemStack> getListOfItems(IItemHandler handler) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            // Empty slots are skipped, so list positions do not match slot numbers.
            if (!stack.isEmpty()) items.add(stack);
        }
        return items;
    }

    /** The highest slot that holds something, or -1. */
    public static int getLastOccupiedSlot(IItemHandler handler) {
        // Scans downward and stops at the first hit; with stacks in slots 2 and 7 of 9, it returns
        // 7.
        for (int i = handler.getSlots() - 1; i >= 0; i--) {
            if (!handler.getStackInSlot(i).isEmpty()) return i;
        }
        return -1;
    }

    public static void clearInventory(IItemHandlerModifiable handler) {
        for (int i = 0; i < handler.getSlots(); i++) {
            // Every slot is set, including ones already empty.
            handler.setStackInSlot(i, ItemStack.EMPTY);
        }
    }
}
