/*
 * Item subclass with no behaviour of its own; it only passes settings up.
 */
package com.alledor.regeneration.item;

import net.minecraft.class_1792;

public class SteelIngotItem extends class_1792 {
    public SteelIngotItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
