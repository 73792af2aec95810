// Stand-in for Minecraft's ResourceManager (net.minecraft.resource.ResourceManager), enough for this mod to run.
package net.minecraft;

import java.util.Optional;

public interface class_3300 extends class_5912 {
    class_3300 CLASSPATH_ASSETS = id -> Optional.ofNullable(class_3300.class.getResource(
            "/assets/" + id.method_12836() + "/" + id.method_12832())).map(class_3298::new);
}
