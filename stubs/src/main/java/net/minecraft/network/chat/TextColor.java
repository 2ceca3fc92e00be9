// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.network.chat;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    @Nullable private final String name;

    private TextColor(int value, @Nullable String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor fromRgb(int rgb) { return new TextColor(rgb, null); }

    @Nullable
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        Integer c = format.getColor();
        return c == null ? null : new TextColor(c, format.getName());
    }

    public int getValue() { return value; }

    /** The format's name for a named colour, else "#RRGGBB". */
    public String serialize() { return name != null ? name : String.format(Locale.ROOT, "#%06X", value); }

    @Override
    public boolean equals(Object o) { return this == o || (o instanceof TextColor c && value == c.value); }

    @Override
    public int hashCode() { return Integer.hashCode(value); }

    @Override
    public String toString() { return serialize(); }
}
