// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

/** Key and character input: keeps which keys are held and passes them to the open screen. */
public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** action: GLFW_PRESS, GLFW_REPEAT or GLFW_RELEASE. */
    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        InputConstants.setKeyHeld(key, action != GLFW.GLFW_RELEASE);
        if (minecraft.screen == null) return;
        if (action == GLFW.GLFW_RELEASE) minecraft.screen.keyReleased(key, scanCode, modifiers);
        else minecraft.screen.keyPressed(key, scanCode, modifiers);
    }

    public void charTyped(long window, int codePoint, int modifiers) {
        if (minecraft.screen == null) return;
        for (char c : Character.toChars(codePoint)) minecraft.screen.charTyped(c, modifiers);
    }
}
