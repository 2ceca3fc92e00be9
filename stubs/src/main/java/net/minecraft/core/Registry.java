// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceLocation ROOT_REGISTRY_NAME = ResourceLocation.withDefaultNamespace("root");

    ResourceKey<? extends Registry<T>> key();

    @Nullable
    T get(@Nullable ResourceLocation id);

    @Nullable
    T get(@Nullable ResourceKey<T> key);

    @Nullable
    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    /** The value's registration index, or -1. */
    int getId(@Nullable T value);

    @Nullable
    T byId(int id);

    int size();

    default Stream<T> stream() { return StreamSupport.stream(spliterator(), false); }

    static <T> T register(Registry<? super T> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }

    static <V, T extends V> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        // A registry of another type throws IllegalArgumentException here; the game casts it to
        // its writable registry type, so it fails with ClassCastException instead.
        if (!(registry instanceof MappedRegistry<? super T> mapped))
            throw new IllegalArgumentException("Registry " + registry.key() + " cannot take new entries");
        mapped.add(id, value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.location(), value);
    }
}
