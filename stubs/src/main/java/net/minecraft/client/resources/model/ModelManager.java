// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;

/**
 * No model files are loaded, so every lookup gives the missing model: a unit cube with one quad
 * per face, as the game draws a model it cannot find.
 */
public class ModelManager {
    private final BakedModel missingModel = cube();

    public BakedModel getModel(ModelResourceLocation location) {
        return missingModel;
    }

    public BakedModel getMissingModel() { return missingModel; }

    private static BakedModel cube() {
        Map<Direction, List<BakedQuad>> faces = new ConcurrentHashMap<>();
        for (Direction d : Direction.values()) {
            int axis = d.getAxis().ordinal();
            int u = (axis + 1) % 3, v = (axis + 2) % 3;
            float fixed = d.getStepX() + d.getStepY() + d.getStepZ() > 0 ? 1f : 0f;
            int[] data = new int[4 * BakedQuad.VERTEX_INTS];
            for (int k = 0; k < 4; k++) {
                float[] p = new float[3];
                p[axis] = fixed;
                p[u] = (k == 1 || k == 2) ? 1f : 0f;
                p[v] = k >= 2 ? 1f : 0f;
                int o = k * BakedQuad.VERTEX_INTS;
                data[o] = Float.floatToRawIntBits(p[0]);
                data[o + 1] = Float.floatToRawIntBits(p[1]);
                data[o + 2] = Float.floatToRawIntBits(p[2]);
                data[o + 3] = -1;
                data[o + 4] = Float.floatToRawIntBits(p[u]);
                data[o + 5] = Float.floatToRawIntBits(p[v]);
            }
            List<BakedQuad> list = new ArrayList<>();
            list.add(new BakedQuad(data, -1, d, null, true));
            faces.put(d, List.copyOf(list));
        }
        return (state, side, random) -> side == null ? List.of() : faces.get(side);
    }
}
