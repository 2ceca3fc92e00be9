// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.PaintingVariant;

/** Painting sprites, named after the variant's asset id on the paintings atlas. */
public class PaintingTextureManager {
    private static final ResourceLocation ATLAS = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/atlas/paintings.png");

    public TextureAtlasSprite get(PaintingVariant variant) {
        return new TextureAtlasSprite(ATLAS, variant.assetId());
    }
}
