// Stand-in for Minecraft's PlayerEntityModel (net.minecraft.client.render.entity.model.PlayerEntityModel), enough for this mod to run.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
    public final class_630 field_3483, field_3486, field_3484, field_3479, field_3482;

    /**
     * thinArms is ignored in this stub, while the game's PlayerEntityModel keeps it to position
     * slim arms.
     */
    public class_591(class_630 root, boolean thinArms) {
        super(root);
        field_3483 = root.getChild("jacket");
        field_3486 = root.getChild("right_sleeve");
        field_3484 = root.getChild("left_sleeve");
        field_3479 = root.getChild("right_pants");
        field_3482 = root.getChild("left_pants");
    }

    @Override public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress,
                                       float headYaw, float headPitch) {
        super.method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        field_3483.copyTransform(field_3391);
        field_3486.copyTransform(field_3401);
        field_3484.copyTransform(field_27433);
        field_3479.copyTransform(field_3392);
        field_3482.copyTransform(field_3397);
    }
}
