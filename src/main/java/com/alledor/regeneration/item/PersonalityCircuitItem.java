/*
 * Plain item that adds no behavior beyond the settings passed to class_1792.
 */
package com.alledor.regeneration.item;

import net.minecraft.class_1792;

public class PersonalityCircuitItem extends class_1792 {

    public PersonalityCircuitItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
