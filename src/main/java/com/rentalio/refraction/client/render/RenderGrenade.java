/*
 * Renders a grenade entity as an item model in the ground display context, rotated by the camera
 * orientation so it always faces the viewer. Each frame it writes the entity's colour into a fresh
 * stack, so the item's colour handler can tint it, then calls the base render.
 */
package com.rentalio.refraction.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.rentalio.refraction.api.ItemData;
import com.rentalio.refraction.common.entity.EntityGrenade;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * A thrown grenade: its item, in the grenade's colour, turned to face the camera.
 */
public class RenderGrenade extends EntityRenderer<EntityGrenade> {

    /**
     * The item whose model stands in for the grenade; fixed for this renderer by its constructor.
     */
    private final ItemRenderer itemRenderer;
    private final Item item;

    public RenderGrenade(EntityRendererProvider.Context ctx, Item item) {
        super(ctx);
        this.itemRenderer = ctx.getItemRenderer();
        this.item = item;
        this.shadowRadius = 0.15F;
    }

    @Override
    public void render(@Nonnull EntityGrenade entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // A new stack per frame means no colour carries over between grenades drawn with the same
        // renderer.
        ItemStack stack = new ItemStack(item);
        // The item colour handler tints the grenade from this.
        ItemData.putInt(stack, "color", entity.getColor().getRGB());
        poseStack.pushPose();
        // Applying the camera's rotation turns the flat item model to face the camera.
        poseStack.mulPose(entityRenderDispatcher.cameraOrientation());
        itemRenderer.renderStatic(stack, ItemDisplayContext.GROUND, packedLight, OverlayTexture.NO_OVERLAY, poseStack, buffer, entity.level(), entity.getId());
        poseStack.popPose();
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(@Nonnull EntityGrenade entity) {
        // Item sprites are stitched into the block atlas.
        return InventoryMenu.BLOCK_ATLAS;
    }
}
