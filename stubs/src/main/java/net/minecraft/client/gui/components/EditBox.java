// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** A one-line text field: typing inserts at the cursor; Backspace, Delete, arrows, Home and End edit. */
public class EditBox {
    private final Font font;
    private int x;
    private int y;
    private final int width;
    private final int height;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean focused;
    @Nullable
    private Consumer<String> responder;

    /**
     * The message is dropped here, while Minecraft passes it to the widget as its narrated title.
     */
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
        if (value.length() > length) setValue(value.substring(0, length));
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    public String getValue() { return value; }

    public void setFocused(boolean focused) { this.focused = focused; }
    public boolean isFocused() { return focused; }

    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /** A bordered box with the text (the border is white while focused). */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Minecraft draws the text-field sprites, a blinking cursor and only the scrolled part of
        // the value that fits; here two fills and the whole value are recorded.
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.drawString(font, value, x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
    }

    /** True when the click is inside; the cursor moves to the clicked character. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The button is never checked here, so a right click also moves the cursor; Minecraft's
        // widget only reacts to its valid click button.
        if (mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) return false;
        int col = (int) ((mouseX - x - 4) / Font.GLYPH_WIDTH);
        cursor = Math.max(0, Math.min(value.length(), col));
        return true;
    }

    /**
     * Only single-step editing keys are handled here; Minecraft also handles Ctrl shortcuts such
     * as select all, copy, cut, paste and word jumps.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!focused) return false;
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursor > 0) {
                    value = value.substring(0, cursor - 1) + value.substring(cursor);
                    cursor--;
                    changed();
                }
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (cursor < value.length()) {
                    value = value.substring(0, cursor) + value.substring(cursor + 1);
                    changed();
                }
            }
            case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
            case GLFW.GLFW_KEY_HOME -> cursor = 0;
            case GLFW.GLFW_KEY_END -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    /** Inserts a printable character (not '§') at the cursor while there is room. */
    public boolean charTyped(char codePoint, int modifiers) {
        if (!focused || codePoint < ' ' || codePoint == 127 || codePoint == '§') return false;
        if (value.length() < maxLength) {
            value = value.substring(0, cursor) + codePoint + value.substring(cursor);
            cursor++;
            changed();
        }
        return true;
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }
}
