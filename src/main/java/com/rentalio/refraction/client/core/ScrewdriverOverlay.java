/*
 * Draws a screwdriver HUD while the player holds the screwdriver: a filled wedge in the
 * bottom-right corner whose width is the item's rotation angle, with that angle's translated label
 * beside it. The single instance registers itself on the NeoForge event bus in its constructor, so
 * both handlers run only once INSTANCE has been loaded. The block-highlight handler records the
 * looked-at block when it implements IPrecision. The next GUI pass prints that block's X and Y
 * rotation under the crosshair, then clears the record.
 */
package com.rentalio.refraction.client.core;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.rentalio.refraction.api.IPrecision;
import com.rentalio.refraction.init.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.common.NeoForge;

public class ScrewdriverOverlay {
    public static final ScrewdriverOverlay INSTANCE = new ScrewdriverOverlay();
    /**
     * Shared by the two handlers: highlight writes it, and overlay reads and clears it, so the
     * label shows only while highlight events keep setting it.
     */
    private BlockPos highlighting;

    private ScrewdriverOverlay() {
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void overlay(RenderGuiEvent.Post event) {
        ItemStack stack = getItemInHand(ModItems.SCREW_DRIVER.get());
        if (stack == null) return;

        Window window = Minecraft.getInstance().getWindow();
        PoseStack poseStack = event.getGuiGraphics().pose();

        // Holds sqrt(0.5), about 0.707, the cosine of 45°, so radius * cos45 gives the x and y
        // offsets along the up-left diagonal.
        double cos45 = Math.sqrt(0.5);
        double angle = IPrecision.Helper.getRotationMultiplier(stack);
        int textIndex = IPrecision.Helper.getRotationIndex(stack);
        String text = Component.translatable("gui.screw_driver.angle." + textIndex).getString();

        int circleRadius = 75;
        int posX = window.getGuiScaledWidth(), posY = window.getGuiScaledHeight();
        // Narrow wedges get a larger radius, and the centre is pushed off-screen by the same
        // diagonal amount, so the arc tip stays in place while the few degrees cover more pixels.
        // The tip sits 75 × 0.707 ≈ 53 px in from the corner normally, and 575 × 0.707 − 353.6 ≈
        // 53 px here.
        if (angle < 5) {
            double radiusAdd = 500;
            posX += radiusAdd * cos45;
            posY += radiusAdd * cos45;
            circleRadius += radiusAdd;
        }

        poseStack.pushPose();
        poseStack.translate(posX, posY, 0);

        Tesselator tessellator = Tesselator.getInstance();
        BufferBuilder bb = tessellator.begin(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.POSITION);
        bb.addVertex(0, 0, 0);
        // Starts pointing straight up, since screen y grows downward, then turns back by half the
        // angle plus 45°, so the wedge is centred on the up-left diagonal.
        double[] vec = new double[]{0, -circleRadius};
        vec = rot(vec, -angle / 2 + -45);
        double ang = angle;
        // Emits rim vertices every 5° from the full angle down towards zero, then closes at the
        // start edge, so angle 12 gives 12°, 7°, 2° and 0°. The do-while makes at least one step
        // even when the angle is 0.
        do {
            double[] v = rot(vec, ang);
            bb.addVertex((float) v[0], (float) v[1], 0);

            ang -= 5;
        } while (ang > 0);
        bb.addVertex((float) vec[0], (float) vec[1], 0);

        BufferUploader.drawWithShader(bb.buildOrThrow());

        int width = Minecraft.getInstance().font.width(text);
        // Puts the label's right edge at the arc tip's x and its bottom 9 px above the tip, in the
        // translated frame.
        event.getGuiGraphics().drawString(Minecraft.getInstance().font, text, (int) (-width - circleRadius * cos45), (int) (-9 - circleRadius * cos45), 0, false);

        poseStack.popPose();

        if (highlighting != null) {
            ClientLevel level = Minecraft.getInstance().level;
            BlockState state = level.getBlockState(highlighting);
            if (state.getBlock() instanceof IPrecision prec) {
                PoseStack labelPose = event.getGuiGraphics().pose();
                labelPose.pushPose();
                String s = prec.getRotX(level, highlighting) + ", " + prec.getRotY(level, highlighting);
                // Centred horizontally, 30 px below the screen centre.
                event.getGuiGraphics().drawString(Minecraft.getInstance().font, s, Minecraft.getInstance().getWindow().getGuiScaledWidth() / 2 - Minecraft.getInstance().font.width(s) / 2, Minecraft.getInstance().getWindow().getGuiScaledHeight() / 2 + 30, 0xFFFFFF, false);
                labelPose.popPose();
                highlighting = null;
            }
        }
    }

    @SubscribeEvent
    public void highlight(RenderHighlightEvent.Block event) {
        BlockHitResult target = event.getTarget();
        if (target == null) {
            return;
        }
        BlockPos hit = target.getBlockPos();
        BlockState targetState = event.getCamera().getEntity().level().getBlockState(hit);
        if (targetState.getBlock() instanceof IPrecision) {
            highlighting = hit;
        } else {
            highlighting = null;
        }
    }

    /**
     * Standard 2D rotation; because GUI y points down, a positive angle turns clockwise on screen.
     */
    private double[] rot(double[] vec, double deg) {
        double theta = Math.toRadians(deg);
        double cs = Math.cos(theta);
        double sn = Math.sin(theta);
        return new double[]{vec[0] * cs - vec[1] * sn, vec[0] * sn + vec[1] * cs};
    }

    /**
     * Checks the main hand first and the off hand only when the main hand is empty, so another
     * main-hand item hides an off-hand screwdriver; returns null when nothing matches.
     */
    private ItemStack getItemInHand(Item item) {
        ItemStack stack = Minecraft.getInstance().player.getMainHandItem();
        if (stack.isEmpty()) {
            stack = Minecraft.getInstance().player.getOffhandItem();
        }
        if (stack.isEmpty()) {
            return null;
        }
        if (stack.getItem() != item) {
            return null;
        }

        return stack;
    }
}
