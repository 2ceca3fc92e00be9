/*
 * Supplies only render bounds for the reflection chamber block entity; its render method draws
 * nothing.
 */
package com.rentalio.refraction.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.rentalio.refraction.common.tile.TileReflectionChamber;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.phys.AABB;

public class RenderReflectionChamber implements BlockEntityRenderer<TileReflectionChamber> {

    @Override
    public AABB getRenderBoundingBox(TileReflectionChamber blockEntity) {
        // The one-block box grows by 256 in every direction, so the renderer stays active up to
        // that distance.
        return new AABB(blockEntity.getBlockPos()).inflate(256);
    }

    @Override
    public void render(TileReflectionChamber te, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
    }
}
