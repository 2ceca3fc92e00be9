// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** "Uploading" a mesh appends it to a log, which a frame can read back. */
public class BufferUploader {
    private static final List<MeshData> DRAWN = new ArrayList<>();

    public static synchronized void drawWithShader(MeshData mesh) {
        DRAWN.add(mesh);
        mesh.close();
    }

    /** The meshes drawn since the last call, oldest first; the log is emptied. */
    public static synchronized List<MeshData> takeDrawn() {
        List<MeshData> out = new ArrayList<>(DRAWN);
        DRAWN.clear();
        return out;
    }
}
