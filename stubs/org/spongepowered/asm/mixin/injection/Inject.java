// Stand-in for Mixin's @Inject annotation (org.spongepowered.asm.mixin.injection.Inject), read by the stand-in weaver.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Inject {
    String[] method();

    At[] at();

    boolean cancellable() default false;
}
