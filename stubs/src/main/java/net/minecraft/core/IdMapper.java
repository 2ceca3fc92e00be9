// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

/** Numeric ids for values, both ways. */
public class IdMapper<T> implements Iterable<T> {
    private int nextId;
    private final Map<T, Integer> tToId = new IdentityHashMap<>();
    private final List<T> idToT = new ArrayList<>();

    public IdMapper() {}

    public void addMapping(T value, int id) {
        tToId.put(value, id);
        while (idToT.size() <= id) idToT.add(null);
        idToT.set(id, value);
        if (nextId <= id) nextId = id + 1;
    }

    public void add(T value) { addMapping(value, nextId); }

    /** The id, or -1 if the value has none. */
    public int getId(T value) {
        Integer id = tToId.get(value);
        return id == null ? -1 : id;
    }

    @Nullable
    public T byId(int id) { return id >= 0 && id < idToT.size() ? idToT.get(id) : null; }

    public boolean contains(int id) { return byId(id) != null; }

    public int size() { return tToId.size(); }

    @Override
    public Iterator<T> iterator() { return idToT.stream().filter(Objects::nonNull).iterator(); }
}
