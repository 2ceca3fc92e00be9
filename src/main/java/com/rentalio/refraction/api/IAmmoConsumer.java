package com.rentalio.refraction.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Marks items that fire ammo ({@link IAmmo}) carried by the player.
 */
public interface IAmmoConsumer {
    /**
     * @return the pigmented ammo stacks in the player's inventory, in slot order
     */
    static List<ItemStack> findAllAmmo(Player player) {
        List<ItemStack> ammo = new ArrayList<>();
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.getItem() instanceof IAmmo item && item.hasColor(stack)) ammo.add(stack);
        }
        return ammo;
    }
}
