// Stand-in for Minecraft's StateManager (net.minecraft.state.StateManager), enough for this mod to run.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public class class_2689<O, S extends class_2688<O, S>> {
    private final List<S> states = new ArrayList<>();

    public class_2689(O owner, BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory, List<class_2769<?>> properties) {
        List<Map<class_2769<?>, Comparable<?>>> combos = List.of(Map.of());
        for (class_2769<?> p : properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.values) {
                    Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> table = new HashMap<>();
        for (Map<class_2769<?>, Comparable<?>> c : combos) {
            S state = factory.apply(owner, c);
            state.table = table;
            table.put(c, state);
            states.add(state);
        }
    }

    public S method_11664() { return states.get(0); }

    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) { this.owner = owner; }

        public class_2690<O, S> method_11667(class_2769<?>... props) {
            // Properties are added without checks, unlike Minecraft, which throws on a duplicate
            // or invalid name.
            properties.addAll(Arrays.asList(props));
            return this;
        }

        public class_2689<O, S> method_11668(Function<O, S> defaultStateGetter, BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
            return new class_2689<>(owner, factory, properties);
        }
    }
}
