// Stand-in for Minecraft's DirectionProperty (net.minecraft.state.property.DirectionProperty), enough for this mod to run.
package net.minecraft;

import java.util.List;

public class class_2753 extends class_2769<class_2350> {
    class_2753(String name, List<class_2350> values) { super(name, values); }
}
