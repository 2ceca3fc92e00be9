/*
 * Draws four bars on the front face of a spectrometer block showing its tile's current colour as
 * red, green and blue levels plus its alpha, each as a fraction of 255. render checks the block,
 * sets texture and blend state, moves the pose onto the face the block points to, then calls
 * drawBar once per bar with a different shader tint. drawBar emits one textured quad of unit width
 * whose height is that fraction. The shader colour, culling and blending are put back before
 * render returns.
 */
package com.rentalio.refraction.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;
import com.rentalio.refraction.common.block.BlockSpectrometer;
import com.rentalio.refraction.common.tile.TileSpectrometer;
import com.rentalio.refraction.init.ModBlocks;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

public class RenderSpectrometer implements BlockEntityRenderer<TileSpectrometer> {

    private static final ResourceLocation LOC = ResourceLocation.fromNamespaceAndPath("refraction", "textures/bar.png");

    @Override
    public void render(TileSpectrometer te, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = te.getBlockState();
        // Returns before pushPose or any render-state change, so an early exit leaves nothing to
        // undo, and FACING is only read from a spectrometer state.
        if (state.getBlock() != ModBlocks.SPECTROMETER.get()) return;

        Direction facing = state.getValue(BlockSpectrometer.FACING);

        // Each channel becomes a bar height in 0..1, e.g. red 128 gives 128 / 255 ≈ 0.502.
        double r = te.currentColor.getRed() / 255.0;
        double g = te.currentColor.getGreen() / 255.0;
        double b = te.currentColor.getBlue() / 255.0;
        double a = te.alpha / 255.0;

        poseStack.pushPose();

        final float scale = 0.375F;

        RenderSystem.setShaderTexture(0, LOC);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // For SOUTH the two z moves total 1.001, just past the block's z = 1 face. The other cases
        // rotate about Y first and pick x and z offsets that land on their own face with the same
        // small outward margin.
        poseStack.translate(0.0, 0.0, 0.5);
        switch (facing) {
            case SOUTH:
                poseStack.translate(0.0, 0.0, 0.501);
                break;
            case NORTH:
                // A 180° turn about Y flips x, so translating by -1 brings the 0..1 quad back over
                // the block.
                poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
                poseStack.translate(-1.0, 0.0, 0.501);
                break;
            case EAST:
                poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
                poseStack.translate(-0.5, 0.0, 1.01);
                break;
            default:
                poseStack.mulPose(Axis.YP.rotationDegrees(270.0F));
                poseStack.translate(-0.5, 0.0, 0.01);
                break;
        }

        // flatten onto the face and move the bars into the display area
        poseStack.scale(scale, scale, 0);
        // These offsets are in scaled units, e.g. 0.328125 × 0.375 ≈ 0.123 of a block in from the
        // edge. The zero z scale flattens every bar onto one plane.
        poseStack.translate(0.328125, 0.15625, 0);

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        poseStack.translate(0, 1.35, 0);
        // Alpha bar, top left at (0, 1.35), with a white tint; red goes top right, green bottom
        // left and blue bottom right.
        drawBar(poseStack, partialTicks, 0, 0, 1, a);

        // Each move is undone before the next, so every offset stays relative to the bar grid's
        // origin.
        poseStack.translate(0, -1.35, 0);
        RenderSystem.setShaderColor(1f, 0f, 0f, 1f);

        poseStack.translate(1, 1.35, 0);
        drawBar(poseStack, partialTicks, 0, 0, 1, r);

        poseStack.translate(-1, -1.35, 0);
        RenderSystem.setShaderColor(0f, 1f, 0f, 1f);
        drawBar(poseStack, partialTicks, 0, 0, 1, g);

        RenderSystem.setShaderColor(0f, 0f, 1f, 1f);
        poseStack.translate(1, 0, 0);
        drawBar(poseStack, partialTicks, 0, 0, 1, b);
        poseStack.translate(-1, 0, 0);

        // Resets the global tint so later draws are not left coloured blue.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();

        poseStack.popPose();
    }

    /**
     * Builds one quad from (x, y) to (x + width, y + height) in the current pose matrix and draws
     * it at once with the position-texture shader.
     */
    private void drawBar(PoseStack poseStack, float partialTicks, float x, float y, double width, double height) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        Matrix4f mat = poseStack.last().pose();

        Tesselator tessellator = Tesselator.getInstance();
        BufferBuilder bb = tessellator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);

        double x1 = x;
        double x2 = x + width;
        double y1 = y;
        // A zero channel gives a zero-height quad.
        double y2 = y + height;

        // Corners go top-left, top-right, bottom-right, bottom-left. The full 0..1 UV range is
        // used for any height, so short bars squash the texture rather than crop it. Culling is
        // off in render, so both windings show.
        bb.addVertex(mat, (float) x1, (float) y2, 0).setUv(0, 1);
        bb.addVertex(mat, (float) x2, (float) y2, 0).setUv(1, 1);
        bb.addVertex(mat, (float) x2, (float) y1, 0).setUv(1, 0);
        bb.addVertex(mat, (float) x1, (float) y1, 0).setUv(0, 0);

        BufferUploader.drawWithShader(bb.buildOrThrow());
    }
}
