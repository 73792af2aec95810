/*
 * Plain item with no behavior beyond the settings passed to class_1792.
 */
package com.alledor.regeneration.item;

import net.minecraft.class_1792;

public class LocationCircuitItem extends class_1792 {

    public LocationCircuitItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
