// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry keeping its entries in insertion order. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Nothing here ever freezes the registry, so entries may be added at any time; the game's
     * registries throw on registration once frozen.
     */
    void add(ResourceLocation id, T value) {
        if (byLocation.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.location());
        byLocation.put(id, value);
        byValue.put(value, id);
        byId.add(value);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation id) { return id == null ? null : byLocation.get(id); }

    @Override
    @Nullable
    public T get(@Nullable ResourceKey<T> k) { return k == null ? null : get(k.location()); }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.create(key, id));
    }

    @Override
    public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }

    @Override
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }

    @Override
    public int getId(@Nullable T value) { return value == null ? -1 : byId.indexOf(value); }

    @Override
    @Nullable
    public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }

    @Override
    public int size() { return byId.size(); }

    @Override
    public Iterator<T> iterator() { return Collections.unmodifiableList(byId).iterator(); }

    @Override
    public String toString() { return "Registry[" + key.location() + " (" + size() + ")]"; }
}
