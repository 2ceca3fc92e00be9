/*
 * Boots the mod: the constructor registers the common config and each deferred registry with the
 * mod event bus, then attaches listeners for capability registration, packet registration and
 * common setup. The registries only collect entries until the bus fires its registration events,
 * so they must be attached here in the constructor, before those events. Common setup then runs
 * the remaining one-time initialisation as a single queued task.
 */
package com.rentalio.refraction;

import com.rentalio.refraction.api.soundmanager.SoundManager;
import com.rentalio.refraction.common.core.CatChaseHandler;
import com.rentalio.refraction.common.core.EventHandler;
import com.rentalio.refraction.common.core.ModCapabilities;
import com.rentalio.refraction.common.core.RefractionConfig;
import com.rentalio.refraction.common.network.PacketHandler;
import com.rentalio.refraction.common.proxy.CommonProxy;
import com.rentalio.refraction.init.ModBlockEntities;
import com.rentalio.refraction.init.ModBlocks;
import com.rentalio.refraction.init.ModCreativeTabs;
import com.rentalio.refraction.init.ModEffects;
import com.rentalio.refraction.init.ModEntities;
import com.rentalio.refraction.init.ModItems;
import com.rentalio.refraction.init.ModMenus;
import com.rentalio.refraction.init.ModSounds;
import com.rentalio.refraction.init.recipies.ModRecipes;
import com.rentalio.refraction.integration.IntegrationEvents;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod("refraction")
public class Refraction {
    /**
     * Shared proxy instance; its init is called during common setup.
     */
    public static CommonProxy PROXY = new CommonProxy();

    public Refraction(IEventBus modBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, RefractionConfig.COMMON);

        // Registry init
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modBus);
        ModRecipes.RECIPE_TYPES.register(modBus);
        ModMenus.MENUS.register(modBus);

        // Event listeners
        modBus.addListener(ModCapabilities::register);
        modBus.addListener(PacketHandler::register);
        modBus.addListener(this::commonSetup);
    }

    /**
     * The listener attached in the constructor; the event bus calls it once during common setup.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Run setup on the main thread via enqueueWork
        event.enqueueWork(() -> {
            PROXY.init();
            ModEffects.init();
            ModSounds.init();
            // Reading each INSTANCE field forces its class to load and run its static
            // initialisation. The getClass call only turns that read into a statement.
            EventHandler.INSTANCE.getClass(); // trigger singleton init
            CatChaseHandler.INSTANCE.getClass();
            SoundManager.INSTANCE.getClass();
            IntegrationEvents.init();
        });
    }
}
