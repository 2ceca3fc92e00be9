// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client.renderer;

/** No shaders are loaded; the type is only passed around. */
public class ShaderInstance {
}
