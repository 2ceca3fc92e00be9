/*
 * Opens the builder screen for the given controller position, but only when the player's level is
 * client-side; on the server it does nothing.
 */
package com.rentalio.refraction.client.gui;

import com.rentalio.refraction.client.gui.builder.GuiBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class GuiHandler {
	public static void openBuilderGui(Player player, BlockPos controllerPos) {
		if (player.level().isClientSide) {
			Minecraft.getInstance().setScreen(new GuiBuilder(controllerPos));
		}
	}
}
