// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package com.mojang.blaze3d.vertex;

/** A built mesh: what was drawn and how many vertices. */
public class MeshData implements AutoCloseable {
    private final DrawState drawState;
    private final String label;

    MeshData(DrawState drawState, String label) {
        this.drawState = drawState;
        this.label = label;
    }

    public DrawState drawState() { return drawState; }

    @Override
    public void close() {}

    @Override
    public String toString() {
        return label + " " + drawState.mode() + " " + drawState.vertexCount() + " vertices";
    }

    public record DrawState(VertexFormat format, int vertexCount, VertexFormat.Mode mode) {}
}
