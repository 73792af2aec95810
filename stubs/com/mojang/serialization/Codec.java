// Stand-in for DataFixerUpper's Codec (com.mojang.serialization.Codec): encodes a value through DynamicOps and back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }

        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };

    Codec<Integer> INT = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
            return DataResult.success(ops.createInt(input));
        }

        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }
    };

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                DataResult<List<T>> acc = DataResult.success(new ArrayList<>());
                for (A a : input) acc = acc.flatMap(l -> element.encodeStart(ops, a).map(t -> { l.add(t); return l; }));
                return acc.map(l -> ops.createList(l.stream()));
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> {
                    DataResult<List<A>> acc = DataResult.success(new ArrayList<>());
                    // One failing element turns the whole list into an error here;
                    // DataFixerUpper's list codec reads past bad elements and keeps the rest as a
                    // partial result.
                    for (T t : s.toList()) acc = acc.flatMap(l -> element.parse(ops, t).map(a -> { l.add(a); return l; }));
                    return acc;
                });
            }
        };
    }

    // A missing field reads as the default; a value equal to the default is not written.
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> element = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.success(defaultValue) : element.parse(ops, value);
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                if (Objects.equals(input, defaultValue)) return DataResult.success(prefix);
                return element.encodeStart(ops, input).map(t -> { prefix.put(name, t); return prefix; });
            }
        };
    }
}
