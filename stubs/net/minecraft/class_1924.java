// Stand-in for Minecraft's EntityView (net.minecraft.world.EntityView), enough for this mod to run.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

public interface class_1924 {
    <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate);

    List<? extends class_1657> method_18456();
}
