// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client.renderer.block;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/** Writes every quad of a model (all six faces and the unculled ones) into the consumer. */
public class ModelBlockRenderer {
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, @Nullable BlockState state, BakedModel model,
                            float red, float green, float blue, int packedLight, int packedOverlay) {
        renderModel(pose, consumer, state, model, red, green, blue, packedLight, packedOverlay, ModelData.EMPTY, null);
    }

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, @Nullable BlockState state, BakedModel model,
                            float red, float green, float blue, int packedLight, int packedOverlay,
                            ModelData modelData, @Nullable RenderType renderType) {
        // Seeded once, so each later face sees an advanced sequence; Minecraft reseeds with 42
        // before every face and before the unculled quads.
        RandomSource random = RandomSource.create(42L);
        for (Direction side : Direction.values()) {
            put(pose, consumer, model, state, side, random, modelData, renderType, red, green, blue, packedLight, packedOverlay);
        }
        put(pose, consumer, model, state, null, random, modelData, renderType, red, green, blue, packedLight, packedOverlay);
    }

    private static void put(PoseStack.Pose pose, VertexConsumer consumer, BakedModel model, @Nullable BlockState state,
                            @Nullable Direction side, RandomSource random, ModelData data, @Nullable RenderType type,
                            float red, float green, float blue, int light, int overlay) {
        for (BakedQuad quad : model.getQuads(state, side, random, data, type)) {
            // Tint colours pass through unclamped; Minecraft clamps each to 0..1 first.
            float r = quad.isTinted() ? red : 1f, g = quad.isTinted() ? green : 1f, b = quad.isTinted() ? blue : 1f;
            consumer.putBulkData(pose, quad, r, g, b, 1f, light, overlay);
        }
    }
}
