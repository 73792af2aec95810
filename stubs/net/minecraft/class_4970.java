// Stand-in for Minecraft's AbstractBlock (net.minecraft.block.AbstractBlock), enough for this mod to run.
package net.minecraft;

public abstract class class_4970 {
    public final class_2251 settings;

    public class_4970(class_2251 settings) {
        this.settings = settings;
    }

    public class_1792 method_8389() {
        return class_1792.BLOCK_ITEMS.getOrDefault(this, class_1802.field_8162);
    }

    /**
     * This assumes a breaking speed of 1 and divides by 100 whenever a tool is required. The game
     * uses the player's speed and divides by 100 only when the player cannot harvest the block.
     */
    public float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {
        float hardness = settings.hardness;
        return hardness == -1 ? 0 : 1 / hardness / (settings.requiresTool ? 100 : 30);
    }

    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return settings.collidable ? method_9530(state, world, pos, context) : class_259.method_1073();
    }

    public int method_9505(class_2680 state, class_1922 world, class_2338 pos) {
        return settings.opaque ? 15 : 0;
    }

    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    public static class class_2251 {
        public float hardness, resistance;
        public class_2498 soundGroup;
        public boolean requiresTool, dropsNothing, opaque = true, collidable = true;

        public class_2251() {
        }

        protected class_2251(class_2251 o) {
            hardness = o.hardness;
            resistance = o.resistance;
            soundGroup = o.soundGroup;
            requiresTool = o.requiresTool;
            dropsNothing = o.dropsNothing;
            opaque = o.opaque;
            collidable = o.collidable;
        }
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, java.util.Map<class_2769<?>, Comparable<?>> entries) {
            super(block, entries);
        }

        public class_2248 method_26204() {
            return owner;
        }

        public boolean method_26215() {
            return owner == class_2246.field_10124;
        }

        public boolean method_27852(class_2248 block) {
            return owner == block;
        }

        public class_1269 method_26174(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
            return owner.method_9534((class_2680) this, world, hit.method_17777(), player, hand, hit);
        }
    }
}
