// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** createMenu(int, Inventory, Player) comes from MenuConstructor. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
