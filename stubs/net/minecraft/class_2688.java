// Stand-in for Minecraft's State (net.minecraft.state.State), enough for this mod to run.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_2688<O, S> {
    protected final O owner;
    private final Map<class_2769<?>, Comparable<?>> entries;
    Map<Map<class_2769<?>, Comparable<?>>, S> table;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!entries.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) entries.get(property);
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!entries.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        // A value the property does not allow gives null here, unlike Minecraft, which throws
        // IllegalArgumentException.
        Map<class_2769<?>, Comparable<?>> m = new HashMap<>(entries);
        m.put(property, value);
        return table.get(m);
    }

    @Override public String toString() { return owner + (entries.isEmpty() ? "" : entries.toString()); }
}
