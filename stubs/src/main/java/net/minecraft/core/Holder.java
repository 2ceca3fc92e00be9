// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.core;

/** A reference to a value (registered or not). */
public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
    }
}
