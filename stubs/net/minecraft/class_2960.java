// Stand-in for Minecraft's Identifier (net.minecraft.util.Identifier), enough for this mod to run.
package net.minecraft;

public final class class_2960 {
    private final String namespace, path;

    public class_2960(String namespace, String path) {
        // Bad characters throw IllegalArgumentException here; Minecraft throws its own
        // InvalidIdentifierException.
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*"))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public class_2960(String id) {
        this(id.indexOf(':') < 1 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }

    public static class_2960 method_12829(String id) {
        try {
            return new class_2960(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String method_12836() { return namespace; }

    public String method_12832() { return path; }

    @Override public String toString() { return namespace + ":" + path; }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 i && namespace.equals(i.namespace) && path.equals(i.path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
