// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** Hands out one counting buffer per render type; endBatch "draws" them through BufferUploader. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();

        public BufferSource() {}

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return pending.computeIfAbsent(renderType, rt -> new BufferBuilder(rt.mode(), rt.format(), rt.toString()));
        }

        public void endBatch() {
            for (RenderType rt : pending.keySet().toArray(new RenderType[0])) endBatch(rt);
        }

        public void endBatch(RenderType renderType) {
            BufferBuilder builder = pending.remove(renderType);
            if (builder == null) return;
            MeshData mesh = builder.build();
            // Goes straight to BufferUploader, so the render type's setup and clear state never
            // run; Minecraft draws through the render type, which runs them around the upload.
            if (mesh != null) BufferUploader.drawWithShader(mesh);
        }
    }
}
