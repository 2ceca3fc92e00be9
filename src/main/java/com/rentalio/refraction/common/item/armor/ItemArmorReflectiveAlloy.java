/*
 * An armor piece for any slot type, using the iron armor material with a durability of 10, and
 * marked with IReflectiveArmor.
 */
package com.rentalio.refraction.common.item.armor;

import com.rentalio.refraction.api.beam.IReflectiveArmor;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;

public class ItemArmorReflectiveAlloy extends ArmorItem implements IReflectiveArmor {

    public ItemArmorReflectiveAlloy(ArmorItem.Type type) {
        super(ArmorMaterials.IRON, type, new Item.Properties().durability(10));
    }

}
