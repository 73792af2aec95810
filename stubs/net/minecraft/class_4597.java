// Stand-in for Minecraft's VertexConsumerProvider (net.minecraft.client.render.VertexConsumerProvider), enough for this mod to run.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {
        public final Map<class_1921, class_287> buffers = new LinkedHashMap<>();
        public final Map<class_1921, List<float[]>> drawn = new LinkedHashMap<>();

        @Override public class_4588 getBuffer(class_1921 layer) {
            return buffers.computeIfAbsent(layer, l -> new class_287());
        }

        /**
         * The buffered vertices move into drawn instead of being rendered.
         */
        public void method_22993() {
            buffers.forEach((l, b) -> drawn.computeIfAbsent(l, k -> new ArrayList<>()).addAll(b.vertices));
            buffers.clear();
        }
    }
}
