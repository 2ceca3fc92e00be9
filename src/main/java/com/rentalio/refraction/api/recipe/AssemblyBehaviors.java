package com.rentalio.refraction.api.recipe;

import com.rentalio.refraction.init.ModItems;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * The assembly behaviours made in code, by id. The table, JEI and the guide book all read them
 * here. The mod's own are added on first use, once its items exist: the beam-coloured cannon,
 * grenade and light cartridge.
 */
public final class AssemblyBehaviors {

	private static final Map<String, IAssemblyBehavior> BEHAVIORS = new LinkedHashMap<>();

	private AssemblyBehaviors() {
	}

	public static Map<String, IAssemblyBehavior> getBehaviors() {
		if (BEHAVIORS.isEmpty()) {
			colorFromBeam("refraction:colored_photon_cannon", ModItems.PHOTON_CANNON);
			colorFromBeam("refraction:colored_grenade", ModItems.GRENADE);
			colorFromBeam("refraction:colored_light_cartridge", ModItems.LIGHT_CARTRIDGE);
		}
		return BEHAVIORS;
	}

	private static void colorFromBeam(String id, DeferredItem<Item> item) {
		BEHAVIORS.put(id, new ColorConsumingBehavior(Ingredient.of(item.get()), new ItemStack(item.get())));
	}
}
