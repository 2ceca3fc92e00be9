// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    void push(String name);

    void pop();
}
