/*
 * Draws a container screen for BuilderMenu from filled rectangles rather than a texture: a dark
 * casing with a one-pixel border, an 18×18 recessed square behind every menu slot, and the title
 * and inventory labels. The panel size and the label placement come from the menu, so layout
 * changes belong there.
 */
package com.rentalio.refraction.client.gui.builder;

import com.rentalio.refraction.common.container.BuilderMenu;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * A minimal screen that draws a flat casing and slot backgrounds instead of a background image.
 */
@OnlyIn(Dist.CLIENT)
public class BuilderInventoryScreen extends AbstractContainerScreen<BuilderMenu> {

    /* ---- colours ---- */
    private static final int COLOR_CASING = 0xFF12161C;
    /**
     * Colours are ARGB; the edge colours are partly transparent, so they blend over what lies
     * beneath them.
     */
    private static final int COLOR_CASING_EDGE = 0x8830C8E8;
    private static final int COLOR_SLOT_BG = 0xFF1A222B;
    private static final int COLOR_SLOT_EDGE = 0x4430C8E8;
    private static final int COLOR_TEXT = 0xFFD9E6F2;

    public BuilderInventoryScreen(BuilderMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.imageWidth = menu.imageWidth();
        this.imageHeight = menu.imageHeight();
        // Centres the label over a 162-pixel strip of nine 18-pixel slots, one pixel in, and puts
        // it 11 pixels above the menu's inventory rows.
        this.inventoryLabelX = (imageWidth - 162) / 2 + 1;
        this.inventoryLabelY = menu.inventoryY() - 11;
    }

    @Override
    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after super, so the tooltip covers the slots and items.
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(@Nonnull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // leftPos and topPos give the panel's top-left corner on screen, and the base screen sets
        // them from imageWidth and imageHeight.
        int bx = leftPos, by = topPos;

        // 1. Fill the casing and draw a thin border around it.
        graphics.fill(bx, by, bx + imageWidth, by + imageHeight, COLOR_CASING);
        // thin border
        graphics.fill(bx, by, bx + imageWidth, by + 1, COLOR_CASING_EDGE);                  // top
        graphics.fill(bx, by + imageHeight - 1, bx + imageWidth, by + imageHeight, COLOR_CASING_EDGE); // bottom
        graphics.fill(bx, by, bx + 1, by + imageHeight, COLOR_CASING_EDGE);   // left
        graphics.fill(bx + imageWidth - 1, by, bx + imageWidth, by + imageHeight, COLOR_CASING_EDGE);  // right

        // 2. Each slot gets its own tiny recessed background.
        for (var slot : menu.slots) {
            // Slot x and y are relative to the panel and mark the 16×16 item area; stepping back
            // one pixel gives an 18×18 square whose one-pixel rim shows around the inner fill.
            int sx = bx + slot.x - 1;
            int sy = by + slot.y - 1;
            graphics.fill(sx, sy, sx + 18, sy + 18, COLOR_SLOT_EDGE);
            graphics.fill(sx + 1, sy + 1, sx + 17, sy + 17, COLOR_SLOT_BG);
        }
    }

    @Override
    protected void renderLabels(@Nonnull GuiGraphics graphics, int mouseX, int mouseY) {
        // Draw small labels for the two sections
        graphics.drawString(font, title, titleLabelX, titleLabelY, COLOR_TEXT, false);
        // Label coordinates are relative to the panel, because the base screen translates by
        // leftPos and topPos before calling this.
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, COLOR_TEXT, false);
    }
}
