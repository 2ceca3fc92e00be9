/*
 * Wires up the mod's client side at startup. It is registered on the mod event bus for the client
 * only. It installs the client handler and overlays, sets translucent render layers, links the
 * builder menu to its screen, and registers entity and block entity renderers. Each method runs
 * once when NeoForge fires its event; the renderer and screen factories are only called later,
 * when an entity, block entity or menu of that type needs drawing or opening.
 */
package com.rentalio.refraction.client;

import com.rentalio.refraction.api.Utils;
import com.rentalio.refraction.client.core.GunOverlay;
import com.rentalio.refraction.client.core.ScrewdriverOverlay;
import com.rentalio.refraction.client.gui.builder.BuilderInventoryScreen;
import com.rentalio.refraction.client.render.LaserRenderer;
import com.rentalio.refraction.client.render.RenderAssemblyTable;
import com.rentalio.refraction.client.render.RenderBuilder;
import com.rentalio.refraction.client.render.RenderDiscoBall;
import com.rentalio.refraction.client.render.RenderGrenade;
import com.rentalio.refraction.client.render.RenderLaserPoint;
import com.rentalio.refraction.client.render.RenderMirror;
import com.rentalio.refraction.client.render.RenderPlasma;
import com.rentalio.refraction.client.render.RenderReflectionChamber;
import com.rentalio.refraction.client.render.RenderSpectrometer;
import com.rentalio.refraction.client.render.RenderSplitter;
import com.rentalio.refraction.common.container.BuilderMenu;
import com.rentalio.refraction.init.ModBlockEntities;
import com.rentalio.refraction.init.ModBlocks;
import com.rentalio.refraction.init.ModEntities;
import com.rentalio.refraction.init.ModGuiPages;
import com.rentalio.refraction.init.ModItems;
import com.rentalio.refraction.init.ModMenus;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "refraction", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the lambda to the main thread after the parallel setup phase, so the
        // static assignments and render layer table changes here are not made from a worker
        // thread.
        event.enqueueWork(() -> {
            // Replaces the shared Utils handler with the client implementation, so code going
            // through Utils.HANDLER reaches client behaviour.
            Utils.HANDLER = new ClientInternalHandler();
            LaserRenderer.INSTANCE.getClass(); // forces the static instance to be created
            ScrewdriverOverlay.INSTANCE.getClass();
            GunOverlay.INSTANCE.getClass();
            // For EventHandlerClient this matters beyond creation: its constructor registers the
            // instance on the NeoForge event bus, so without this line its scroll handler would
            // never run.
            EventHandlerClient.INSTANCE.getClass();

            ModGuiPages.init();

            // Enable translucent rendering for transparent blocks
            RenderType translucent = RenderType.translucent();
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.PRISM.get(),
                    translucent);
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.LENS.get(),
                    translucent);
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.FILTER.get(),
                    translucent);
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.MAGNIFIER.get(),
                    translucent);
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.BUILDER.get(),
                    translucent);
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.LIGHT_BRIDGE.get(),
                    translucent);
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.DARK_BRIDGE.get(),
                    translucent);
        });
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Ties the BUILDER menu type to BuilderInventoryScreen, so when the server opens that menu
        // the client builds this screen from the menu, player inventory and title.
        event.<BuilderMenu, BuilderInventoryScreen>register(ModMenus.BUILDER.get(),
                (menu, inventory, title) -> new BuilderInventoryScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The grenade renderer also receives the grenade item, while the other entity renderers
        // take only the context through their constructors.
        event.registerEntityRenderer(ModEntities.GRENADE.get(), (ctx) -> new RenderGrenade(ctx, ModItems.GRENADE.get()));
        event.registerEntityRenderer(ModEntities.LASER_POINTER.get(), RenderLaserPoint::new);
        event.registerEntityRenderer(ModEntities.PLASMA.get(), RenderPlasma::new);
        // The block entity renderers ignore the provider context and are built with no arguments.
        event.registerBlockEntityRenderer(ModBlockEntities.SPECTROMETER.get(), (ctx) -> new RenderSpectrometer());
        event.registerBlockEntityRenderer(ModBlockEntities.REF_CHAMBER.get(), (ctx) -> new RenderReflectionChamber());
        event.registerBlockEntityRenderer(ModBlockEntities.SPLITTER.get(), (ctx) -> new RenderSplitter());
        event.registerBlockEntityRenderer(ModBlockEntities.MIRROR.get(), (ctx) -> new RenderMirror());
        event.registerBlockEntityRenderer(ModBlockEntities.DISCO_BALL.get(), (ctx) -> new RenderDiscoBall());
        event.registerBlockEntityRenderer(ModBlockEntities.ASSEMBLY_TABLE.get(), (ctx) -> new RenderAssemblyTable());
        event.registerBlockEntityRenderer(ModBlockEntities.BUILDER.get(), (ctx) -> new RenderBuilder());
    }

}
