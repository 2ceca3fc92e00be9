package com.rentalio.refraction.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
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

/**
 * Draws four vertical bars for the alpha, red, green and blue of the tile's current colour, laid
 * out as a 2x2 grid on the block's front face.
 */
public class RenderSpectrometer implements BlockEntityRenderer<TileSpectrometer> {

    private static final ResourceLocation LOC = new ResourceLocation("refraction", "textures/bar.png");

    @Override
    public void m_6922_(TileSpectrometer te, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = te.m_58900_();
        // Returns before any pose or render state is touched, so leaving early needs no cleanup.
        if (state.m_60734_() != ModBlocks.SPECTROMETER.get()) return;

        Direction facing = state.m_61143_(BlockSpectrometer.FACING);

        // Each channel becomes a bar height from 0 to 1. For example, red 128 gives 128 / 255,
        // about 0.502.
        double r = te.currentColor.getRed() / 255.0;
        double g = te.currentColor.getGreen() / 255.0;
        double b = te.currentColor.getBlue() / 255.0;
        double a = te.alpha / 255.0;

        poseStack.m_85836_();

        final float scale = 0.375F;

        RenderSystem.setShaderTexture(0, LOC);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is off so the single quad shows whatever its winding ends up as after the
        // per-facing rotation.
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        poseStack.m_85837_(0.0, 0.0, 0.5);
        switch (facing) {
            case SOUTH:
                // 0.501 rather than 0.5 puts the bars just proud of the face so they do not
                // z-fight with it.
                poseStack.m_85837_(0.0, 0.0, 0.501);
                break;
            case NORTH:
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                poseStack.m_85837_(-1.0, 0.0, 0.501);
                break;
            case EAST:
                poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
                poseStack.m_85837_(-0.5, 0.0, 1.01);
                break;
            default:
                poseStack.m_252781_(Axis.f_252436_.m_252977_(270.0F));
                poseStack.m_85837_(-0.5, 0.0, 0.01);
                break;
        }

        // flatten onto the face and move the bars into the display area
        poseStack.m_85841_(scale, scale, 0);
        poseStack.m_85837_(0.328125, 0.15625, 0);

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        poseStack.m_85837_(0, 1.35, 0);
        // Alpha goes top-left. Each offset is undone before the next bar, so every bar is placed
        // from the same base point.
        drawBar(poseStack, partialTicks, 0, 0, 1, a);

        poseStack.m_85837_(0, -1.35, 0);
        RenderSystem.setShaderColor(1f, 0f, 0f, 1f);

        // Red goes top-right, one bar width along and one row up.
        poseStack.m_85837_(1, 1.35, 0);
        drawBar(poseStack, partialTicks, 0, 0, 1, r);

        poseStack.m_85837_(-1, -1.35, 0);
        RenderSystem.setShaderColor(0f, 1f, 0f, 1f);
        // Green goes bottom-left at the base point itself.
        drawBar(poseStack, partialTicks, 0, 0, 1, g);

        RenderSystem.setShaderColor(0f, 0f, 1f, 1f);
        poseStack.m_252880_(1, 0, 0);
        drawBar(poseStack, partialTicks, 0, 0, 1, b);
        poseStack.m_252880_(-1, 0, 0);

        // The shader colour, cull and blend are global, so they are reset here for whatever
        // renders next.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();

        poseStack.m_85849_();
    }

    private void drawBar(PoseStack poseStack, float partialTicks, float x, float y, double length, double width) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        Matrix4f mat = poseStack.m_85850_().m_252922_();

        Tesselator tessellator = Tesselator.m_85913_();
        BufferBuilder bb = tessellator.m_85915_();

        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

        double x1 = x;
        double x2 = x + length;
        double y1 = y;
        // The value passed as width sets the bar's height, so a zero channel gives a zero-height
        // quad.
        double y2 = y + width;

        // The UVs span 0 to 1, so the whole texture stretches over the bar whatever its height.
        bb.m_252986_(mat, (float) x1, (float) y2, 0).m_7421_(0, 1).m_5752_();
        bb.m_252986_(mat, (float) x2, (float) y2, 0).m_7421_(1, 1).m_5752_();
        bb.m_252986_(mat, (float) x2, (float) y1, 0).m_7421_(1, 0).m_5752_();
        bb.m_252986_(mat, (float) x1, (float) y1, 0).m_7421_(0, 0).m_5752_();

        tessellator.m_85914_();
    }
}
