/*
 * A plain item registered with default properties and no behaviour.
 */
package com.rentalio.refraction.common.item;

import net.minecraft.world.item.Item;

public class ItemReflectiveAlloy extends Item {

    public ItemReflectiveAlloy() {
        super(new Properties());
    }
}
