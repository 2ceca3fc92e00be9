/*
 * Draws a mirror block entity from two standalone models. The arms turn by the tile's Y rotation.
 * The head also tilts by the X rotation about a pivot half a block up. Both rotations stack in one
 * pose, so the head follows the arms' yaw.
 */
package com.rentalio.refraction.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.rentalio.refraction.client.ModModelLoaders;
import com.rentalio.refraction.common.tile.TileMirror;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class RenderMirror implements BlockEntityRenderer<TileMirror> {

    private static final float HEAD_PIVOT_Y = 0.5F;

    @Override
    public AABB getRenderBoundingBox(TileMirror blockEntity) {
        // Bounds are widened by 256 blocks each way so the mirror keeps rendering at long range.
        return new AABB(blockEntity.getBlockPos()).inflate(256);
    }

    @Override
    public void render(TileMirror te, float partialTicks, PoseStack ps, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Minecraft mc = Minecraft.getInstance();
        BakedModel arms = mc.getModelManager().getModel(ModelResourceLocation.standalone(ModModelLoaders.MIRROR_ARMS));
        BakedModel head = mc.getModelManager().getModel(ModelResourceLocation.standalone(ModModelLoaders.MIRROR_HEAD));
        ModelBlockRenderer renderer = mc.getBlockRenderer().getModelRenderer();

        BlockState state = te.getBlockState();
        VertexConsumer vc = buffer.getBuffer(Sheets.cutoutBlockSheet());

        // NaN angles become 0, so a bad value draws the mirror unrotated instead of passing NaN
        // into the pose.
        float rotX = sanitize(te.getRotX());
        float rotY = sanitize(te.getRotY());

        ps.pushPose();
        ps.translate(0.5, 0, 0.5);
        ps.mulPose(Axis.YP.rotationDegrees(rotY));
        renderer.renderModel(ps.last(), vc, state, arms, 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);

        // This translation comes after the yaw, so the head's pivot rises within the rotated frame
        // and its pitch turns about the rotated X axis.
        ps.translate(0, HEAD_PIVOT_Y, 0);
        ps.mulPose(Axis.XP.rotationDegrees(rotX));
        renderer.renderModel(ps.last(), vc, state, head, 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
        ps.popPose();
    }

    private static float sanitize(float angle) {
        return Float.isNaN(angle) ? 0.0F : angle;
    }
}
