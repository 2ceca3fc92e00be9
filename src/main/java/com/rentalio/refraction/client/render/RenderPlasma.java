/*
 * Draws a plasma shot as a star from StarRenderHelper in the entity's colour and with no shadow.
 * The base render runs first, then the star is drawn with three 0.2 arguments and the entity id.
 */
package com.rentalio.refraction.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.rentalio.refraction.client.core.StarRenderHelper;
import com.rentalio.refraction.common.entity.EntityPlasma;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * The photon cannon's shot: a small star in its colour.
 */
public class RenderPlasma extends EntityRenderer<EntityPlasma> {

    public RenderPlasma(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Zero radius turns off the ground shadow the base renderer would otherwise draw.
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(@Nonnull EntityPlasma entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        // getRGB packs alpha as well, as 0xAARRGGBB.
        int rgb = entity.getColor().getRGB();
        StarRenderHelper.renderStar(poseStack, rgb, 0.2f, 0.2f, 0.2f, entity.getId());
    }

    @Override
    public ResourceLocation getTextureLocation(@Nonnull EntityPlasma entity) {
        return InventoryMenu.BLOCK_ATLAS;
    }
}
