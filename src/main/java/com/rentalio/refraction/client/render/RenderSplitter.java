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
import net.minecraft.world.level.block.state.BlockState;

public class RenderSplitter implements BlockEntityRenderer<TileSplitter>
{
    private static final float HEAD_PIVOT_Y = 0.5f;

    @Override
    public void m_6922_(TileSplitter te, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay)
    {
        Minecraft mc = Minecraft.m_91087_();

        // The arms model is shared with the mirror; only the head differs.
        BakedModel base = mc.m_91304_().getModel(ModModelLoaders.MIRROR_ARMS);
        BakedModel head = mc.m_91304_().getModel(ModModelLoaders.SPLITTER_HEAD);
        ModelBlockRenderer renderer = mc.m_91289_().m_110937_();
        BlockState state = te.m_58900_();

        VertexConsumer buf = buffer.m_6299_(Sheets.m_110790_());

        // NaN rotations become 0 so a bad value cannot corrupt the pose matrix.
        float xRot    = sanitize(te.getRotX());
        float headRot = sanitize(te.getRotY());

        ms.m_85836_();

        ms.m_85837_(0.5, 0.0, 0.5);
        ms.m_252781_(Axis.f_252436_.m_252977_(headRot));
        renderer.m_111067_(ms.m_85850_(), buf, state, base, 1f, 1f, 1f, light, overlay);

        // Applied after the yaw, so the head pitches about a point 0.5 above the base while
        // keeping the base's heading.
        ms.m_252880_(0f, HEAD_PIVOT_Y, 0f);
        ms.m_252781_(Axis.f_252529_.m_252977_(xRot));
        renderer.m_111067_(ms.m_85850_(), buf, state, head, 1f, 1f, 1f, light, overlay);

        ms.m_85849_();
    }

    /**
     * Maps NaN to 0 and returns every other value, including infinities, unchanged.
     */
    private static float sanitize(float value)
    {
        return Float.isNaN(value) ? 0f : value;
    }
}
