/*
 * Hooks a static method into the mod event bus for the refraction mod id, so it is called for each
 * registry's RegisterEvent.
 */
package com.rentalio.refraction.init.recipies;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "refraction", bus = EventBusSubscriber.Bus.MOD)
public class CraftingRecipes {
    @SubscribeEvent()
    public static void register(RegisterEvent event) {
    }
}
