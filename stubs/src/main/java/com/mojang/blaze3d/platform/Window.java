// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package com.mojang.blaze3d.platform;

/** A window of a fixed size with a GUI scale; nothing is shown. */
public final class Window {
    private final int width;
    private final int height;
    private final double guiScale;

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public long getWindow() { return 1L; }
    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }
}
