/*
 * Draws an assembly table's contents each frame. The item in the first output slot spins half-size
 * above the block, and each input slot's item orbits the centre while bobbing on a sine wave. The
 * spacing of the ring comes from the leading run of filled input slots. Every rotation follows
 * world game time, so motion steps once per tick and ignores partial ticks.
 */
package com.rentalio.refraction.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.rentalio.refraction.common.tile.TileAssemblyTable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class RenderAssemblyTable implements BlockEntityRenderer<TileAssemblyTable>
{
    @Override
    public void render(TileAssemblyTable te, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay)
    {
        // Used directly as degrees, so every spin here turns one degree per unit of getGameTime.
        long total = te.getLevel().getGameTime();

        if (!te.output.getStackInSlot(0).isEmpty())
        {
            ms.pushPose();

            ms.translate(0.5, 1.35, 0.5);
            ms.scale(0.5f, 0.5f, 0.5f);
            ms.mulPose(Axis.YP.rotationDegrees(total));
            Minecraft.getInstance().getItemRenderer().renderStatic(te.output.getStackInSlot(0), ItemDisplayContext.NONE, light, overlay, ms, buffer, te.getLevel(), 0);

            ms.popPose();
        }

        // Count the leading run of non-empty slots
        int numOn = 0;
        // The count stops at the first empty slot, so filled slots after a gap do not widen the
        // spacing: filled, filled, empty, filled gives numOn 2.
        for (int i = 0; i < te.inventory.getSlots(); i++)
        {
            if (!te.inventory.getStackInSlot(i).isEmpty())
                numOn++;
            else break;
        }

        float[] angleOn = new float[te.inventory.getSlots()];
        // Math.max keeps the divisor at least 1 when slot 0 is empty. With numOn 3 the step is
        // 120, giving angles 120, 240 and 360, and slots past the run continue at 480 and so on.
        float toAdd = 360f / Math.max(1, numOn);
        float angle = 0;
        for (int i = 0; i < angleOn.length; i++)
        {
            angle += toAdd;
            angleOn[i] = angle;
        }

        for (int i = 0; i < te.inventory.getSlots(); i++)
        {
            ms.pushPose();
            ms.translate(0.5f, 0.575f, 0.5f);

            ms.mulPose(Axis.YP.rotationDegrees(angleOn[i] + total));

            ms.translate(0.275f, -0.2f, 0.275f);
            ms.mulPose(Axis.YP.rotationDegrees(22.5f));
            // Adding i*10 shifts each slot's bob phase. The swing is 0.0375 blocks, and dividing
            // by 5 gives a period of about 31 ticks.
            ms.translate(0, 0.0375 * Math.sin((total + (i * 10)) / 5.0), 0);

            // Together with the Z flip this amounts to a half turn about the vertical axis.
            ms.mulPose(Axis.XP.rotationDegrees(180f));
            ms.mulPose(Axis.ZP.rotationDegrees(180f));

            ItemStack stack = te.inventory.getStackInSlot(i);
            if (!stack.isEmpty())
                Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.GROUND, light, overlay, ms, buffer, te.getLevel(), 0);

            ms.popPose();
        }
    }
}
