// Stand-in for Mixin's @At annotation (org.spongepowered.asm.mixin.injection.At): HEAD, RETURN or TAIL.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface At {
    String value();
}
