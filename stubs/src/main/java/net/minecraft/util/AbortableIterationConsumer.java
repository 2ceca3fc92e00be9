// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.util;

@FunctionalInterface
public interface AbortableIterationConsumer<T> {
    Continuation accept(T value);

    enum Continuation {
        CONTINUE,
        ABORT;

        public boolean shouldAbort() { return this == ABORT; }
    }
}
