// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.network.chat;

/** A piece of text. */
public interface FormattedText {
    FormattedText EMPTY = () -> "";

    String getString();

    static FormattedText of(String text) { return () -> text; }
}
