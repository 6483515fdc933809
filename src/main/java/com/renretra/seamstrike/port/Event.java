package com.renretra.seamstrike.port;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Listeners grouped in phases; {@link #all()} lists earlier phases first, registration order within a phase.
 */
public final class Event<T> {
    public static final Identifier DEFAULT_PHASE = Identifier.fromNamespaceAndPath("fabric", "default");

    private final Map<Identifier, List<T>> phases = new LinkedHashMap<>(Map.of(DEFAULT_PHASE, new ArrayList<>()));
    private final List<Identifier[]> orderings = new ArrayList<>();

    public void register(T listener) {
        register(DEFAULT_PHASE, listener);
    }

    public void register(Identifier phase, T listener) {
        phases.computeIfAbsent(phase, p -> new ArrayList<>()).add(listener);
    }

    public void addPhaseOrdering(Identifier first, Identifier second) {
        phases.computeIfAbsent(first, p -> new ArrayList<>());
        phases.computeIfAbsent(second, p -> new ArrayList<>());
        orderings.add(new Identifier[] {first, second});
    }

    public List<T> all() {
        List<Identifier> left = new ArrayList<>(phases.keySet());
        List<T> listeners = new ArrayList<>();
        while (!left.isEmpty()) {
            // The first phase, in order of appearance, that no phase still left must precede; a cycle
            // falls back to the order of appearance.
            Identifier next = left.stream().filter(phase -> orderings.stream()
                    .noneMatch(o -> o[1].equals(phase) && left.contains(o[0])))
                    .findFirst().orElse(left.get(0));
            left.remove(next);
            listeners.addAll(phases.get(next));
        }
        return listeners;
    }
}
