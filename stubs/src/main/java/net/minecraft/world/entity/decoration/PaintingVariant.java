// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.resources.ResourceLocation;

/** Width and height in blocks (as in 1.21). */
public record PaintingVariant(int width, int height, ResourceLocation assetId) {
}
