// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package com.mojang.blaze3d.vertex;

/** A named vertex layout; the stand-in keeps only the name. */
public class VertexFormat {
    private final String name;

    VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }

    public enum Mode { LINES, TRIANGLE_FAN, QUADS }
}
