package com.rentalio.refraction.client.core;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Renders an end like star effect on whatever the matrix stack is oriented at.
 */
public final class StarRenderHelper {

    /**
     * Uses a 200-tick cycle.
     */
    public static void renderStar(final PoseStack poseStack, final int color, final float xScale, final float yScale, final float zScale, final long seed) {
        renderStar(poseStack, color, xScale, yScale, zScale, seed, 200);
    }

    public static void renderStar(final PoseStack poseStack, final int color, final float xScale, final float yScale, final float zScale, final long seed, final int ticksPerCycle) {
        final Tesselator tessellator = Tesselator.getInstance();

        final long gameTime = (Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0);
        int ticks = (int) (gameTime % ticksPerCycle);
        // Folds the tick count into a 0→99→0 triangle wave. For example, tick 150 becomes 49. The
        // fold uses 100 and 200 whatever ticksPerCycle is.
        if (ticks >= 100) ticks = 200 - ticks - 1;
        final float progress = (ticks + Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false)) / 200.0f;
        float scaleRoll = 0.0f;
        if (progress > 0.7f) {
            // Ramps 0→1 as progress goes from 0.7 to 0.9, lengthening the rays and fading the centre.
            scaleRoll = (progress - 0.7f) / 0.2f;
        }

        // A fixed seed gives the same ray sizes and directions every frame, so the star does not
        // flicker.
        final Random random = new Random(seed);

        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.enableBlend();
        // Additive blending, and no depth writes, so overlapping rays brighten instead of hiding
        // each other.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        poseStack.pushPose();
        poseStack.scale(xScale, yScale, zScale);

        final Matrix4f matrix = poseStack.last().pose();

        // Ray count grows with progress: 30 at progress = 0, and 64 at progress = 0.5.
        for (int i = 0; i < (progress + progress * progress) / 2.0f * 90.0f + 30.0f; ++i) {
            final BufferBuilder buffer = tessellator.begin(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.POSITION_COLOR);
            // Turns the matrix a random way for each ray, so the rays radiate in all directions.
            poseStack.mulPose(new Quaternionf().rotateXYZ(random.nextFloat() * 6.2832f,
                    random.nextFloat() * 6.2832f, random.nextFloat() * 6.2832f));

            float rayLength = 5.0f + random.nextFloat() * 20.0f + scaleRoll * 10f;
            float rayWidth = 1.0f + random.nextFloat() * 2.0f + scaleRoll * 2f;

            // Break down into a float 0-1
            final float r = ((color & 0xFF0000) >> 16) / 255f;
            final float g = ((color & 0x00FF00) >> 8) / 255f;
            final float b = (color & 0x0000FF) / 255f;

            // Only the centre is coloured; the outer vertices are transparent black so each ray
            // fades out. The three rim points are 120° apart (0.866 ≈ sin 60°), and the repeated
            // first rim vertex closes the cone.
            buffer.addVertex(matrix, 0.0f, 0.0f, 0.0f).setColor(r, g, b, 1.0f - scaleRoll);
            buffer.addVertex(matrix, (float) (-0.866 * rayWidth), rayLength, -0.5f * rayWidth).setColor(0, 0, 0, 0);
            buffer.addVertex(matrix, (float) (0.866 * rayWidth), rayLength, -0.5f * rayWidth).setColor(0, 0, 0, 0);
            buffer.addVertex(matrix, 0.0f, rayLength, 1.0f * rayWidth).setColor(0, 0, 0, 0);
            buffer.addVertex(matrix, (float) (-0.866 * rayWidth), rayLength, -0.5f * rayWidth).setColor(0, 0, 0, 0);

            // Draw the fragment immediately.
            BufferUploader.drawWithShader(buffer.buildOrThrow());
        }

        poseStack.popPose();

        // Reset render state.
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
    }
}
