// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.lwjgl.glfw.GLFW;

/** GLFW key codes, and which keys are held (fed by KeyboardHandler.keyPress). */
public class InputConstants {
    public static final int KEY_ESCAPE = GLFW.GLFW_KEY_ESCAPE;
    public static final int KEY_RETURN = GLFW.GLFW_KEY_ENTER;
    public static final int KEY_NUMPADENTER = GLFW.GLFW_KEY_KP_ENTER;
    public static final int KEY_TAB = GLFW.GLFW_KEY_TAB;
    public static final int KEY_LSHIFT = GLFW.GLFW_KEY_LEFT_SHIFT;
    public static final int KEY_RSHIFT = GLFW.GLFW_KEY_RIGHT_SHIFT;
    public static final int KEY_LCONTROL = GLFW.GLFW_KEY_LEFT_CONTROL;
    public static final int KEY_RCONTROL = GLFW.GLFW_KEY_RIGHT_CONTROL;

    static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

    public static boolean isKeyDown(long window, int key) {
        return HELD.contains(key);
    }

    /** Called by KeyboardHandler when a key goes down (true) or up (false). */
    public static void setKeyHeld(int key, boolean held) {
        if (held) HELD.add(key); else HELD.remove(key);
    }
}
