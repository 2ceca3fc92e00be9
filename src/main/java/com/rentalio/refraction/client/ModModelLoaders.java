/*
 * Registers the NeoForge OBJ model loader under the mod's own loader name. It also asks the model
 * system to load four extra models that no block state references, so they are baked and can be
 * looked up by location.
 */
package com.rentalio.refraction.client;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.obj.ObjLoader;

@EventBusSubscriber(modid = "refraction", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModModelLoaders {

    /**
     * These locations name the extra models and are public, so code that draws them can look up
     * the baked models by the same keys.
     */
    public static final ResourceLocation MIRROR_HEAD = ResourceLocation.fromNamespaceAndPath("refraction", "block/mirror_head");
    public static final ResourceLocation MIRROR_ARMS = ResourceLocation.fromNamespaceAndPath("refraction", "block/mirror_arms");
    public static final ResourceLocation SPLITTER_HEAD = ResourceLocation.fromNamespaceAndPath("refraction", "block/splitter_head");
    public static final ResourceLocation DISCO_BALL = ResourceLocation.fromNamespaceAndPath("refraction", "block/disco_ball");

    @SubscribeEvent
    public static void onRegisterGeometryLoaders(ModelEvent.RegisterGeometryLoaders event) {
        // Model JSON files that name refraction:obj as their loader are parsed by ObjLoader.
        event.register(ResourceLocation.fromNamespaceAndPath("refraction", "obj"), ObjLoader.INSTANCE);
    }

    @SubscribeEvent
    public static void onRegisterAdditional(ModelEvent.RegisterAdditional event) {
        event.register(ModelResourceLocation.standalone(MIRROR_HEAD));
        event.register(ModelResourceLocation.standalone(MIRROR_ARMS));
        event.register(ModelResourceLocation.standalone(SPLITTER_HEAD));
        event.register(ModelResourceLocation.standalone(DISCO_BALL));
    }
}
