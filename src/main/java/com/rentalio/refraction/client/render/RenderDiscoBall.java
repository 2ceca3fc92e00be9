/*
 * Draws the disco ball block entity. While the block receives redstone power, its model spins
 * about the vertical axis. When it is powered and has an output beam, two stars in the beam's
 * colour are drawn at its centre. Power is checked from the world every frame rather than stored.
 */
package com.rentalio.refraction.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.rentalio.refraction.client.ModModelLoaders;
import com.rentalio.refraction.client.core.StarRenderHelper;
import com.rentalio.refraction.common.tile.TileDiscoBall;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class RenderDiscoBall implements BlockEntityRenderer<TileDiscoBall> {

    @Override
    public AABB getRenderBoundingBox(TileDiscoBall blockEntity) {
        // Grows the box by 256 blocks in each direction so the ball keeps rendering from far off.
        return new AABB(blockEntity.getBlockPos()).inflate(256);
    }

    @Override
    public void render(TileDiscoBall te, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Level level = te.getLevel();
        if (level == null) return;

        boolean powered = level.getBestNeighborSignal(te.getBlockPos()) > 0 || level.hasNeighborSignal(te.getBlockPos());
        Minecraft mc = Minecraft.getInstance();
        BakedModel model = mc.getModelManager().getModel(ModelResourceLocation.standalone(ModModelLoaders.DISCO_BALL));
        ModelBlockRenderer renderer = mc.getBlockRenderer().getModelRenderer();
        BlockState state = te.getBlockState();
        VertexConsumer vc = buffer.getBuffer(Sheets.cutoutBlockSheet());

        poseStack.pushPose();
        
        if (powered) {
            // The ball turns two degrees per tick, one full turn every 180 ticks. At game time 100
            // with partial tick 0.5, the angle is 201.
            float angle = (level.getGameTime() + partialTicks) * 2 % 360;
            // Shifting to the block centre and back makes the rotation pivot on the vertical
            // centre line instead of the block corner.
            poseStack.translate(0.5, 0, 0.5);
            poseStack.mulPose(Axis.YP.rotationDegrees(angle));
            poseStack.translate(-0.5, 0, -0.5);
        }

        renderer.renderModel(poseStack.last(), vc, state, model, 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
        // Popped before the stars so they are not rotated with the model.
        poseStack.popPose();

        if (powered && te.outputBeam != null) {
            Color color = te.outputBeam.getColor();
            poseStack.pushPose();
            poseStack.translate(0.5, 0.25, 0.5);

            // The colour's hash is passed as the last argument, so equal colours pass equal
            // values. The second star passes twice that hash.
            StarRenderHelper.renderStar(poseStack, color.getRGB(), 0.5f, 0.5f, 0.5f, color.hashCode());
            // A smaller star, two steps brighter, drawn at the same point.
            StarRenderHelper.renderStar(poseStack, color.brighter().brighter().getRGB(), 0.2f, 0.2f, 0.2f, color.hashCode() + color.hashCode());

            poseStack.popPose();
        }
    }
}
