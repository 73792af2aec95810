// Stand-in for Minecraft's PlayerEntityRenderer (net.minecraft.client.render.entity.PlayerEntityRenderer): poses the player model and emits its vertices.
package net.minecraft;

import org.joml.Quaternionf;

public class class_1007 implements class_3883<class_742, class_591<class_742>> {
    protected final class_591<class_742> field_4737;

    public class_1007() {
        field_4737 = new class_591<>(class_310.method_1551().method_31974().method_32072(class_5602.field_27577), false);
    }

    @Override public class_591<class_742> method_4038() { return field_4737; }

    /**
     * Draws only the base model with the entity's skin, skipping the feature layers and the name
     * tag that Minecraft's renderer adds.
     */
    public void method_4215(class_742 entity, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        float age = entity.field_6012 + tickDelta;
        method_4212(entity, matrices, age, entity.field_6283, tickDelta);
        matrices.method_22905(-1, -1, 1);
        matrices.method_46416(0, -1.501f, 0);
        field_4737.method_17087(entity, 0, 0, age, 0, 0);
        class_4588 vertices = vertexConsumers.getBuffer(class_1921.method_23580(entity.method_3117()));
        field_4737.method_2828(matrices, vertices, light, class_4608.field_21444, 1, 1, 1, 1);
        matrices.method_22909();
    }

    protected void method_4212(class_742 entity, class_4587 matrices, float animationProgress, float bodyYaw,
                               float tickDelta) {
        matrices.method_22907(new Quaternionf().rotationY((float) Math.toRadians(180 - bodyYaw)));
    }
}
