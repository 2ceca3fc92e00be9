/*
 * Draws a small HUD readout after the game GUI each frame while the local player holds a photon
 * cannon in the main hand. It shows a colour swatch and the ammo's remaining pigment as a
 * whole-number label, placed right of the screen's centre near the bottom.
 */
package com.rentalio.refraction.client.core;

import com.rentalio.refraction.api.IAmmo;
import com.rentalio.refraction.common.item.ItemPhotonCannon;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * While a photon cannon is held, shows its colour and how much pigment is left in the ammo it
 * fires.
 */
public class GunOverlay {
    public static final GunOverlay INSTANCE = new GunOverlay();

    /**
     * Registering here means building INSTANCE is what subscribes the overlay to GUI render
     * events.
     */
    private GunOverlay() {
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void overlay(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;
        ItemStack gun = player.getMainHandItem();
        if (!(gun.getItem() instanceof ItemPhotonCannon cannon)) return;

        Color color = cannon.getColor(gun);
        ItemStack ammo = cannon.findAmmo(player, gun);
        // An empty stack from findAmmo reads as 0; otherwise the ammo item is cast to IAmmo. The
        // int cast in the label truncates, so 57.9 shows as 57.
        float remaining = ammo.isEmpty() ? 0 : ((IAmmo) ammo.getItem()).remainingPercentage(ammo);
        GuiGraphics graphics = event.getGuiGraphics();
        int x = mc.getWindow().getGuiScaledWidth() / 2 + 100;
        int y = mc.getWindow().getGuiScaledHeight() - 20;
        // OR-ing in 0xFF000000 forces full alpha, so the swatch stays opaque even for a
        // translucent colour.
        graphics.fill(x, y, x + 10, y + 10, color.getRGB() | 0xFF000000);
        graphics.drawString(mc.font, Component.translatable("gui.refraction.gun.ammo", (int) remaining).getString(), x + 14, y + 1, 0xFFFFFF, false);
    }
}
