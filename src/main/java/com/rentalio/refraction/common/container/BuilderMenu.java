/*
 * Builds a chest-style menu: a container grid of up to nine columns and as many rows as size
 * needs, above the 27-slot player inventory and the hotbar. Layout numbers come from imageWidth
 * and inventoryY, which the constructor uses when placing slots.
 */
package com.rentalio.refraction.common.container;

import com.rentalio.refraction.init.ModMenus;

import javax.annotation.Nonnull;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class BuilderMenu extends AbstractContainerMenu {

    private final Container container;
    private final int size;
    private final int columns;
    private final int rows;

    public BuilderMenu(int id, Inventory playerInv, int size) {
        this(id, playerInv, new SimpleContainer(size), size);
    }

    public BuilderMenu(int id, Inventory playerInv, Container container, int size) {
        super(ModMenus.BUILDER.get(), id);
        this.container = container;
        this.size = size;
        this.columns = 9;
        // Ceiling division, so a partial row still counts: size 20 gives 3 rows.
        this.rows = (size + columns - 1) / columns;

        // Paired with the stopOpen call in removed.
        container.startOpen(playerInv.player);

        int imageWidth = imageWidth();
        // Centres the grid: with 9 columns imageWidth is 176, so gridX is (176 - 162) / 2 + 1 = 8.
        int gridX = (imageWidth - columns * 18) / 2 + 1;

        // Container slots, laid out in rows of `columns`
        for (int i = 0; i < size; i++) {
            addSlot(new Slot(container, i, gridX + (i % columns) * 18, 18 + (i / columns) * 18));
        }

        // Player inventory
        int invX = (imageWidth - 162) / 2 + 1;
        // For 3 rows this is 18 + 54 + 12 = 84.
        int invY = inventoryY();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Player inventory indexes 9 to 35 form the main grid; the hotbar, indexes 0 to 8,
                // sits 58 pixels below its top.
                addSlot(new Slot(playerInv, 9 + r * 9 + c, invX + c * 18, invY + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            addSlot(new Slot(playerInv, c, invX + c * 18, invY + 58));
        }
    }

    public int size() {
        return size;
    }

    public int columns() {
        return columns;
    }

    public int rows() {
        return rows;
    }

    public int imageWidth() {
        return Math.max(176, 14 + columns * 18);
    }

    public int inventoryY() {
        return 18 + rows * 18 + 12;
    }

    public int imageHeight() {
        return inventoryY() + 82;
    }

    @Nonnull
    @Override
    public ItemStack quickMoveStack(@Nonnull Player player, int index) {
        ItemStack out = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot.hasItem()) {
            ItemStack stack = slot.getItem();
            out = stack.copy();
            // Container slots occupy menu indexes 0 to size - 1, so these stacks go to player
            // slots, filled from the last slot backwards; player stacks go into the container.
            if (index < size) {
                if (!moveItemStackTo(stack, size, slots.size(), true)) return ItemStack.EMPTY;
            } else if (!moveItemStackTo(stack, 0, size, false)) {
                return ItemStack.EMPTY;
            }

            // moveItemStackTo shrinks stack in place, so an emptied stack must be replaced with
            // EMPTY.
            if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
            else slot.setChanged();
        }
        return out;
    }

    @Override
    public boolean stillValid(@Nonnull Player player) {
        return container.stillValid(player);
    }

    @Override
    public void removed(@Nonnull Player player) {
        super.removed(player);
        container.stopOpen(player);
    }
}
