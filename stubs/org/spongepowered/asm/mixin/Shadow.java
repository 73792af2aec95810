// Stand-in for Mixin's @Shadow annotation (org.spongepowered.asm.mixin.Shadow), read by the stand-in weaver.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Shadow {
}
