// Stand-in for Minecraft's Property (net.minecraft.state.property.Property), enough for this mod to run.
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    @Override public String toString() { return name; }
}
