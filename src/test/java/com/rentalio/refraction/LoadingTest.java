package com.rentalio.refraction;

import static com.rentalio.refraction.Game.run;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rentalio.refraction.api.Utils;
import com.rentalio.refraction.client.ClientInternalHandler;
import com.rentalio.refraction.init.ModBlockEntities;
import com.rentalio.refraction.init.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class LoadingTest {

    /** Job 1: the host boots the mod and every part of it is in place. */
    @Test
    void bootRegistersAndSetsUp() {
        Game.host();
        assertNotNull(BuiltInRegistries.BLOCK.get(ResourceLocation.parse("refraction:mirror")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse("refraction:photon_cannon")));
        assertNotNull(ModBlockEntities.MIRROR.get());
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(ResourceLocation.parse("refraction:plasma")));
        assertTrue(BuiltInRegistries.RECIPE_SERIALIZER.containsKey(ResourceLocation.parse("refraction:assembly")));
        // Client setup put the client's handler in; the renderers were registered.
        assertTrue(Utils.HANDLER instanceof ClientInternalHandler);
        assertTrue(run("jei").contains("category refraction:assembly_table"));
        assertNotNull(ModItems.BOOK.get());
    }

    /** Job 2: the creative tab lists the blocks, items and the coloured variants. */
    @Test
    void creativeTabListsVariants() {
        String tab = run("creative");
        assertTrue(tab.contains("refraction:mirror"), tab);
        assertTrue(tab.contains("refraction:filter {FilterColor:5}"), tab);
        assertTrue(tab.contains("refraction:photon_cannon {color:-65536}"), tab);
        assertTrue(tab.contains("refraction:light_cartridge {color:-16711936}"), tab);
    }
}
