// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    /** No shaders are loaded, so these are null, as before the real ones load. */
    public static ShaderInstance getPositionColorShader() { return null; }

    public static ShaderInstance getPositionTexShader() { return null; }

    public Camera getMainCamera() { return mainCamera; }
}
