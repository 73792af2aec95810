/*
 * Adds nothing to the base item; the constructor just forwards its settings.
 */
package com.alledor.regeneration.item;

import net.minecraft.class_1792;

public class TimelordDnaItem extends class_1792 {
    public TimelordDnaItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
