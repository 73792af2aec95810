// Stand-in for DataFixerUpper's RecordCodecBuilder (com.mojang.serialization.codecs.RecordCodecBuilder): a codec from named fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    private <T> DataResult<Map<String, T>> encodeField(O value, DynamicOps<T> ops, Map<String, T> prefix) {
        return codec.encode(getter.apply(value), ops, prefix);
    }

    // The whole record: decodes every field in order, then calls the constructor with the values.
    private static <O> RecordCodecBuilder<O, O> record(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> ctor) {
        return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                DataResult<List<Object>> acc = DataResult.success(new ArrayList<>());
                // Stops at the first field that fails to decode, while DataFixerUpper decodes
                // every field and can report several failures together.
                for (RecordCodecBuilder<O, ?> f : fields)
                    acc = acc.flatMap(l -> f.codec.decode(ops, input).map(v -> { l.add(v); return l; }));
                return acc.map(l -> ctor.apply(l.toArray()));
            }

            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
                DataResult<Map<String, T>> acc = DataResult.success(prefix);
                for (RecordCodecBuilder<O, ?> f : fields) acc = acc.flatMap(m -> f.encodeField(input, ops, m));
                return acc;
            }
        });
    }

    public static final class Instance<O> {
        /**
         * Only the sixteen-field group exists in this stub, while DataFixerUpper's Instance has
         * group overloads for one to sixteen fields, so a record with another field count does not
         * compile against it.
         */
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> P16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> group(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4,
                RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8,
                RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11, RecordCodecBuilder<O, T12> t12,
                RecordCodecBuilder<O, T13> t13, RecordCodecBuilder<O, T14> t14, RecordCodecBuilder<O, T15> t15, RecordCodecBuilder<O, T16> t16) {
            return new P16<>(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16));
        }
    }

    public interface Function16<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8,
                T9 t9, T10 t10, T11 t11, T12 t12, T13 t13, T14 t14, T15 t15, T16 t16);
    }

    public static final class P16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        private P16(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function16<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16, O> f) {
            return record(fields, v -> f.apply(
                    (T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3],
                    (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7],
                    (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11],
                    (T13) v[12], (T14) v[13], (T15) v[14], (T16) v[15]));
        }
    }
}
