// Stand-in for Minecraft's BipedEntityModel (net.minecraft.client.render.entity.model.BipedEntityModel), enough for this mod to run.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    private final class_630 root;
    public final class_630 field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397;

    public class_572(class_630 root) {
        this.root = root;
        field_3398 = root.getChild("head");
        field_3394 = root.getChild("hat");
        field_3391 = root.getChild("body");
        field_3401 = root.getChild("right_arm");
        field_27433 = root.getChild("left_arm");
        field_3392 = root.getChild("right_leg");
        field_3397 = root.getChild("left_leg");
    }

    /**
     * Only head turn and walking swing are set. The game's idle arm sway from animationProgress,
     * sneaking, riding, arm poses and attack swing are not applied.
     */
    @Override public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress,
                                       float headYaw, float headPitch) {
        for (class_630 p : new class_630[] {field_3391, field_3401, field_27433, field_3392, field_3397}) {
            p.field_3654 = p.field_3675 = p.field_3674 = 0;
        }
        field_3398.field_3675 = (float) Math.toRadians(headYaw);
        field_3398.field_3654 = (float) Math.toRadians(headPitch);
        field_3398.field_3674 = 0;
        float swing = limbAngle * 0.6662f;
        field_3401.field_3654 = (float) Math.cos(swing + Math.PI) * limbDistance;
        field_27433.field_3654 = (float) Math.cos(swing) * limbDistance;
        field_3392.field_3654 = (float) Math.cos(swing) * 1.4f * limbDistance;
        field_3397.field_3654 = (float) Math.cos(swing + Math.PI) * 1.4f * limbDistance;
        field_3394.copyTransform(field_3398);
    }

    @Override public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay,
                                      float red, float green, float blue, float alpha) {
        root.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
    }
}
