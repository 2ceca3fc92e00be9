// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** Receives vertices. Exactly six abstract methods; everything else funnels into them. */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector4f v = pose.transform(new Vector4f(x, y, z, 1f));
        return addVertex(v.x(), v.y(), v.z());
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        return addVertex(pose.pose(), x, y, z);
    }

    default VertexConsumer setColor(float red, float green, float blue, float alpha) {
        return setColor((int) (red * 255f), (int) (green * 255f), (int) (blue * 255f), (int) (alpha * 255f));
    }

    default VertexConsumer setLight(int packedLight) {
        return setUv2(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
    }

    default VertexConsumer setOverlay(int packedOverlay) {
        return setUv1(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        // Unlike Minecraft, which normalises the transformed normal unless the pose marks its
        // normals as trusted, this stub never normalises, so a scaled pose gives normals that are
        // not unit length.
        Vector3f n = new Matrix3f(pose.normal()).transform(new Vector3f(x, y, z));
        return setNormal(n.x(), n.y(), n.z());
    }

    /** Writes the quad's four vertices, moved by the pose and tinted by the colour. */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha, int packedLight, int packedOverlay) {
        int[] data = quad.getVertices();
        int stride = BakedQuad.VERTEX_INTS;
        for (int i = 0; i + stride <= data.length; i += stride) {
            addVertex(pose, Float.intBitsToFloat(data[i]), Float.intBitsToFloat(data[i + 1]), Float.intBitsToFloat(data[i + 2]));
            setColor(red, green, blue, alpha);
            setUv(Float.intBitsToFloat(data[i + 4]), Float.intBitsToFloat(data[i + 5]));
            setOverlay(packedOverlay);
            setLight(packedLight);
            Vector3f n = quad.getDirection() != null
                    ? new Vector3f(quad.getDirection().getStepX(), quad.getDirection().getStepY(), quad.getDirection().getStepZ())
                    : new Vector3f(0, 1, 0);
            setNormal(pose, n.x(), n.y(), n.z());
        }
    }
}
