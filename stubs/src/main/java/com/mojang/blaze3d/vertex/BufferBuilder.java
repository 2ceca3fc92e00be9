// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package com.mojang.blaze3d.vertex;

/** A counting vertex buffer: it keeps the number of vertices written, not the data. */
public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final String label;
    private int vertices;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this(mode, format, format.toString());
    }

    /** The label names the drawing in BufferUploader's log (a render type name, or the format). */
    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format, String label) {
        this.mode = mode;
        this.format = format;
        this.label = label;
    }

    public int vertexCount() { return vertices; }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices++;
        return this;
    }

    @Override public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
    @Override public VertexConsumer setUv(float u, float v) { return this; }
    @Override public VertexConsumer setUv1(int u, int v) { return this; }
    @Override public VertexConsumer setUv2(int u, int v) { return this; }
    @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }

    /** The finished mesh, or null when nothing was written. */
    public MeshData build() {
        if (vertices == 0) return null;
        MeshData mesh = new MeshData(new MeshData.DrawState(format, vertices, mode), label);
        vertices = 0;
        return mesh;
    }

    public MeshData buildOrThrow() {
        MeshData mesh = build();
        if (mesh == null) throw new IllegalStateException("BufferBuilder was empty");
        return mesh;
    }
}
