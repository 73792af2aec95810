/*
 * Base item behaviour only; the settings are handed to the superclass unchanged.
 */
package com.alledor.regeneration.item;

import net.minecraft.class_1792;

public class WhitePointStarItem extends class_1792 {

    public WhitePointStarItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
