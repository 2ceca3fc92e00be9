/*
 * Draws a splitter from two standalone baked models using the block's state, light and the cutout
 * block sheet. The base yaws about the block's vertical centre line by the tile's Y rotation. The
 * head is then drawn in that same yawed pose, raised to a pivot and pitched by the tile's X
 * rotation, so it carries both turns.
 */
package com.rentalio.refraction.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.rentalio.refraction.client.ModModelLoaders;
import com.rentalio.refraction.common.tile.TileSplitter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class RenderSplitter implements BlockEntityRenderer<TileSplitter>
{
    /**
     * Height in blocks of the head's pitch pivot above the block floor. It is applied after the
     * yaw and never undone, so the head model's origin sits at the pivot.
     */
    private static final float HEAD_PIVOT_Y = 0.5f;

    @Override
    public void render(TileSplitter te, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay)
    {
        Minecraft mc = Minecraft.getInstance();

        BakedModel base = mc.getModelManager().getModel(ModelResourceLocation.standalone(ModModelLoaders.MIRROR_ARMS));
        BakedModel head = mc.getModelManager().getModel(ModelResourceLocation.standalone(ModModelLoaders.SPLITTER_HEAD));
        ModelBlockRenderer renderer = mc.getBlockRenderer().getModelRenderer();
        BlockState state = te.getBlockState();

        VertexConsumer buf = buffer.getBuffer(Sheets.cutoutBlockSheet());

        float xRot    = sanitize(te.getRotX());
        float yRot    = sanitize(te.getRotY());

        ms.pushPose();

        ms.translate(0.5, 0.0, 0.5);
        ms.mulPose(Axis.YP.rotationDegrees(yRot));
        renderer.renderModel(ms.last(), buf, state, base, 1f, 1f, 1f, light, overlay);

        ms.translate(0f, HEAD_PIVOT_Y, 0f);
        ms.mulPose(Axis.XP.rotationDegrees(xRot));
        renderer.renderModel(ms.last(), buf, state, head, 1f, 1f, 1f, light, overlay);

        ms.popPose();
    }

    /**
     * A NaN angle becomes 0, so the model draws unturned instead of putting NaN into the pose
     * matrix. Infinite values pass through unchanged.
     */
    private static float sanitize(float value)
    {
        return Float.isNaN(value) ? 0f : value;
    }
}
