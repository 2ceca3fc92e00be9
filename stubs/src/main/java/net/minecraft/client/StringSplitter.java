// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/** Measures text by code point (formatting codes "§x" are zero wide) and wraps it at word breaks. */
public class StringSplitter {
    private final WidthProvider widthProvider;

    public StringSplitter(WidthProvider widthProvider) {
        this.widthProvider = widthProvider;
    }

    public float stringWidth(String text) {
        if (text == null) return 0;
        float width = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp == '§' && i + 1 < text.length()) {
                i += 2;
                continue;
            }
            width += widthProvider.getWidth(cp, Style.EMPTY);
            i += Character.charCount(cp);
        }
        return width;
    }

    /** One entry per line: each newline ends a line, and a line too wide breaks at its last space (or mid-word). */
    public List<FormattedText> splitLines(String text, int maxWidth, Style style) {
        List<FormattedText> lines = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            if (para.isEmpty()) {
                lines.add(FormattedText.of(""));
                continue;
            }
            int start = 0;
            while (start < para.length()) {
                int end = start + Character.charCount(para.codePointAt(start));
                while (end < para.length()) {
                    int next = end + Character.charCount(para.codePointAt(end));
                    if (stringWidth(para.substring(start, next)) > maxWidth) break;
                    end = next;
                }
                if (end < para.length()) {
                    int space = para.lastIndexOf(' ', end);
                    if (space > start) end = space;
                }
                lines.add(FormattedText.of(para.substring(start, end)));
                start = end;
                while (start < para.length() && para.charAt(start) == ' ') start++;
            }
        }
        return lines;
    }

    @FunctionalInterface
    public interface WidthProvider {
        float getWidth(int codePoint, Style style);
    }
}
