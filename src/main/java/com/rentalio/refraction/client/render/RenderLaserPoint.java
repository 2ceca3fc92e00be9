/*
 * Draws the laser pointer's hit point as a small red textured square that stays visible through
 * blocks. The entity's synced AXIS_HIT byte picks which axis the square faces. The quads are built
 * with the shared tesselator and drawn at once, with the depth test set to always pass. The render
 * state is restored afterwards.
 */
package com.rentalio.refraction.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.rentalio.refraction.common.entity.EntityLaserPointer;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class RenderLaserPoint extends EntityRenderer<EntityLaserPointer> {

    private static final ResourceLocation LOC = ResourceLocation.fromNamespaceAndPath("refraction", "textures/laser_dot.png");

    @SuppressWarnings("deprecation")
    public RenderLaserPoint(EntityRendererProvider.Context ctx) {
        super(ctx);
        // No ground shadow is drawn under the dot.
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(@Nonnull EntityLaserPointer entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Base rendering runs first, before the custom render state changes below.
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);

        // Half the thickness of the dot: each face sits 0.01 off the centre, so the two faces of a
        // pair do not overlap.
        double e = 0.01;
        boolean xx = false, yy = false, zz = false;
        byte axis = entity.getEntityData().get(EntityLaserPointer.AXIS_HIT);
        // Values of 3 or more leave every flag false, which later selects all three axes.
        if (axis < 3) {
            // 0 = X, 1 = Y, 2 = Z
            xx = (axis == 0);
            yy = (axis == 1);
            zz = (axis == 2);
        }
        // True when no single axis was chosen, which gives a dot with faces on every axis.
        boolean all = !(xx || yy || zz);

        poseStack.pushPose();
        
        // Render the laser point with the depth test always passing so it shows through walls
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthFunc(518); // 518 is GL_ALWAYS
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, LOC);
        // The shader colour multiplies the texture, so the dot is drawn red.
        RenderSystem.setShaderColor(1, 0, 0, 1);

        Tesselator t = Tesselator.getInstance();
        Matrix4f mat = poseStack.last().pose();
        BufferBuilder bb = t.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        // M and m bound a 0.2 by 0.2 square. Since o is -0.01, -o places one face at +0.01 and o
        // places the other at -0.01.
        double M = 0.1, m = -0.1, o = -e;
        // Each pair has one quad per side with opposite vertex order, so the square can be seen
        // from both directions along that axis.
        if (xx || all) {
            bb.addVertex(mat, (float) -o, (float) m, (float) m).setUv(0, 0);
            bb.addVertex(mat, (float) -o, (float) m, (float) M).setUv(1, 0);
            bb.addVertex(mat, (float) -o, (float) M, (float) M).setUv(1, 1);
            bb.addVertex(mat, (float) -o, (float) M, (float) m).setUv(0, 1);

            bb.addVertex(mat, (float) o, (float) M, (float) m).setUv(0, 1);
            bb.addVertex(mat, (float) o, (float) M, (float) M).setUv(1, 1);
            bb.addVertex(mat, (float) o, (float) m, (float) M).setUv(1, 0);
            bb.addVertex(mat, (float) o, (float) m, (float) m).setUv(0, 0);
        }
        if (yy || all) {
            bb.addVertex(mat, (float) m, (float) -o, (float) m).setUv(0, 0);
            bb.addVertex(mat, (float) M, (float) -o, (float) m).setUv(1, 0);
            bb.addVertex(mat, (float) M, (float) -o, (float) M).setUv(1, 1);
            bb.addVertex(mat, (float) m, (float) -o, (float) M).setUv(0, 1);

            bb.addVertex(mat, (float) m, (float) o, (float) M).setUv(0, 1);
            bb.addVertex(mat, (float) M, (float) o, (float) M).setUv(1, 1);
            bb.addVertex(mat, (float) M, (float) o, (float) m).setUv(1, 0);
            bb.addVertex(mat, (float) m, (float) o, (float) m).setUv(0, 0);
        }
        if (zz || all) {
            bb.addVertex(mat, (float) m, (float) m, (float) o).setUv(0, 0);
            bb.addVertex(mat, (float) M, (float) m, (float) o).setUv(1, 0);
            bb.addVertex(mat, (float) M, (float) M, (float) o).setUv(1, 1);
            bb.addVertex(mat, (float) m, (float) M, (float) o).setUv(0, 1);

            bb.addVertex(mat, (float) m, (float) M, (float) -o).setUv(0, 1);
            bb.addVertex(mat, (float) M, (float) M, (float) -o).setUv(1, 1);
            bb.addVertex(mat, (float) M, (float) m, (float) -o).setUv(1, 0);
            bb.addVertex(mat, (float) m, (float) m, (float) -o).setUv(0, 0);
        }
        // All queued quads go out in one draw call, using the shader and texture set above.
        BufferUploader.drawWithShader(bb.buildOrThrow());
        
        // Reset shader color and depth function
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.depthFunc(515); // 515 is GL_LEQUAL (default)
        // Every state change made above is undone here; otherwise later draws would be tinted red
        // and would ignore depth.
        RenderSystem.disableBlend();
        
        poseStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(@Nonnull EntityLaserPointer entity) {
        // The same texture that the draw binds directly.
        return LOC;
    }
}
