// Stand-in for Mixin's @Mixin annotation (org.spongepowered.asm.mixin.Mixin), read by the stand-in weaver.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mixin {
    Class<?>[] value() default {};

    int priority() default 1000;
}
