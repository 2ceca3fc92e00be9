// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

public class Sheets {
    /**
     * Unlike Minecraft's, these layers are bound to no texture atlas.
     */
    private static final RenderType CUTOUT_BLOCK_SHEET = RenderType.of("entity_cutout", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS);
    private static final RenderType TRANSLUCENT_ITEM_SHEET = RenderType.of("item_entity_translucent_cull", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS);

    public static RenderType cutoutBlockSheet() { return CUTOUT_BLOCK_SHEET; }
    public static RenderType translucentItemSheet() { return TRANSLUCENT_ITEM_SHEET; }
}
