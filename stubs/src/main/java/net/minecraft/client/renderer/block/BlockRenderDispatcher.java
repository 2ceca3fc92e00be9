// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client.renderer.block;

import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class BlockRenderDispatcher {
    private static final BakedModel EMPTY = (state, side, random) -> List.of();

    private final ModelManager modelManager;
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BlockRenderDispatcher(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public ModelBlockRenderer getModelRenderer() { return modelRenderer; }

    /** Air has no model; every other state gets the (missing) model, as no model files are loaded. */
    public BakedModel getBlockModel(BlockState state) {
        return state.isAir() ? EMPTY : modelManager.getMissingModel();
    }

    /**
     * One quad for every face whose neighbour holds a different fluid, in chunk-local coordinates
     * (the position's low four bits), as the liquid renderer writes them. The top sits at 8/9 of
     * the block unless the same fluid lies above.
     */
    public void renderLiquid(BlockPos pos, BlockAndTintGetter level, VertexConsumer consumer, BlockState blockState, FluidState fluidState) {
        if (fluidState.isEmpty()) return;
        float x = pos.getX() & 15, y = pos.getY() & 15, z = pos.getZ() & 15;
        boolean sameAbove = level.getFluidState(pos.above()).getType().isSame(fluidState.getType());
        float top = sameAbove ? 1f : 8f / 9f;
        for (Direction d : Direction.values()) {
            if (level.getFluidState(pos.relative(d)).getType().isSame(fluidState.getType())) continue;
            int axis = d.getAxis().ordinal();
            int u = (axis + 1) % 3, v = (axis + 2) % 3;
            float fixed = d.getStepX() + d.getStepY() + d.getStepZ() > 0 ? 1f : 0f;
            for (int k = 0; k < 4; k++) {
                float[] p = new float[3];
                p[axis] = fixed;
                p[u] = (k == 1 || k == 2) ? 1f : 0f;
                p[v] = k >= 2 ? 1f : 0f;
                consumer.addVertex(x + p[0], y + p[1] * top, z + p[2])
                        .setColor(255, 255, 255, 255)
                        .setUv(p[u], p[v])
                        .setUv2(240, 240)
                        .setNormal(d.getStepX(), d.getStepY(), d.getStepZ());
            }
        }
    }
}
