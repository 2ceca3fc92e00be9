/*
 * Opens the guide book screen, or the builder screen for a given block position, by handing a new
 * screen to the client's Minecraft instance; the private constructor keeps the class static-only.
 */
package com.rentalio.refraction.client;

import com.rentalio.refraction.client.gui.book.GuideBookScreen;
import com.rentalio.refraction.client.gui.builder.GuiBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-only screen launchers.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientScreens {

    public static void openGuideBook() {
        Minecraft.getInstance().setScreen(new GuideBookScreen());
    }

    public static void openBuilder(BlockPos blockPos) {
        Minecraft.getInstance().setScreen(new GuiBuilder(blockPos));
    }

    private ClientScreens() {
    }
}
