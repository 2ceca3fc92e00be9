/*
 * Registers the builder menu type, whose client-side factory rebuilds a BuilderMenu from the
 * window id, the player inventory and one variable-length int read from the opening packet.
 */
package com.rentalio.refraction.init;

import com.rentalio.refraction.common.container.BuilderMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "refraction");

    /**
     * The server must write exactly that var int when opening the menu, or the client read fails.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<BuilderMenu>> BUILDER =
            MENUS.register("builder", () -> IMenuTypeExtension.create(
                    (id, playerInv, buf) -> new BuilderMenu(id, playerInv, buf.readVarInt())));
}
