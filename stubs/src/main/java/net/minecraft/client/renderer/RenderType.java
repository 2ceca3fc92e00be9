// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client.renderer;

import java.util.List;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

/** A named render layer. Instances are shared constants, so they compare by identity. */
public abstract class RenderType {
    private static final RenderType SOLID = of("solid", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS);
    private static final RenderType CUTOUT_MIPPED = of("cutout_mipped", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS);
    private static final RenderType CUTOUT = of("cutout", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS);
    private static final RenderType TRANSLUCENT = of("translucent", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS);
    private static final RenderType TRIPWIRE = of("tripwire", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS);
    private static final RenderType LINES = of("lines", DefaultVertexFormat.POSITION_COLOR_NORMAL, VertexFormat.Mode.LINES);
    private static final List<RenderType> CHUNK_LAYERS = List.of(SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT, TRIPWIRE);

    private final String name;
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    /**
     * Keeps only the name, format and mode; the buffer size, crumbling and sort flags and both
     * state runnables are dropped, where Minecraft keeps them and runs the runnables around each
     * draw.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.format = format;
        this.mode = mode;
    }

    static RenderType of(String name, VertexFormat format, VertexFormat.Mode mode) {
        return new RenderType(name, format, mode, 256, false, false, () -> {}, () -> {}) {};
    }

    public static RenderType solid() { return SOLID; }
    public static RenderType cutoutMipped() { return CUTOUT_MIPPED; }
    public static RenderType translucent() { return TRANSLUCENT; }
    public static RenderType lines() { return LINES; }

    public static List<RenderType> chunkBufferLayers() { return CHUNK_LAYERS; }

    public VertexFormat format() { return format; }
    public VertexFormat.Mode mode() { return mode; }

    @Override
    public String toString() { return name; }
}
