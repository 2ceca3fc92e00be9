// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.util.profiling;

/** A profiler that records nothing. */
public class InactiveProfiler implements ProfilerFiller {
    public static final InactiveProfiler INSTANCE = new InactiveProfiler();

    private InactiveProfiler() {}

    @Override public void push(String name) {}
    @Override public void pop() {}
}
