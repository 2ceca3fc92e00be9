// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.network.chat;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

/** Colour and emphasis of a component; unset (null) values inherit from the parent. */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null);

    @Nullable private final TextColor color;
    @Nullable private final Boolean bold;
    @Nullable private final Boolean italic;
    @Nullable private final Boolean underlined;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic, @Nullable Boolean underlined) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
    }

    @Nullable public TextColor getColor() { return color; }
    public boolean isEmpty() { return this.equals(EMPTY); }

    public Style withColor(@Nullable TextColor c) { return new Style(c, bold, italic, underlined); }
    public Style withColor(@Nullable ChatFormatting f) { return withColor(f == null ? null : TextColor.fromLegacyFormat(f)); }
    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }
    public Style withBold(@Nullable Boolean b) { return new Style(color, b, italic, underlined); }
    public Style withItalic(@Nullable Boolean i) { return new Style(color, bold, i, underlined); }
    public Style withUnderlined(@Nullable Boolean u) { return new Style(color, bold, italic, u); }

    /**
     * Non-colour formats such as BOLD leave the style unchanged in this stub, while the public
     * Style sets the matching flag for them.
     */
    public Style applyFormat(ChatFormatting f) {
        return f.isColor() ? withColor(f) : this;
    }

    /** This style with the parent's values filling its unset ones. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) return parent;
        if (parent == EMPTY) return this;
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined);
    }

    @Nullable Boolean boldValue() { return bold; }
    @Nullable Boolean italicValue() { return italic; }
    @Nullable Boolean underlinedValue() { return underlined; }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined));
    }

    @Override
    public int hashCode() { return Objects.hash(color, bold, italic, underlined); }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + "}";
    }
}
