// Stand-in for the game's defaulted registry: ids both ways, the default for an unknown id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> values = new HashMap<>();
    private final Map<T, Identifier> keys = new HashMap<>();
    private final Identifier fallback;

    public Registry(Identifier fallback) { this.fallback = fallback; }

    public <V extends T> V register(Identifier id, V value) {
        values.put(id, value);
        keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) { return keys.get(value); }

    public T getValue(Identifier id) { return values.getOrDefault(id, values.get(fallback)); }
}
