// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft;

import javax.annotation.Nullable;

/**
 * Only two constants here; Minecraft's enum has all colour and style codes.
 */
public enum ChatFormatting {
    DARK_GRAY("dark_gray", '8', 0x555555),
    GRAY("gray", '7', 0xAAAAAA);

    private final String name;
    private final char code;
    @Nullable private final Integer color;

    ChatFormatting(String name, char code, @Nullable Integer color) {
        this.name = name;
        this.code = code;
        this.color = color;
    }

    public String getName() { return name; }
    public char getChar() { return code; }
    public boolean isColor() { return color != null; }
    @Nullable public Integer getColor() { return color; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
