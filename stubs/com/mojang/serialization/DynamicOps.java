// Stand-in for DataFixerUpper's DynamicOps (com.mojang.serialization.DynamicOps): builds and reads one data format.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createByte(byte value);

    T createInt(int value);

    T createString(String value);

    T createList(Stream<T> elements);

    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMap(T input);

    default T createBoolean(boolean value) {
        return createByte((byte) (value ? 1 : 0));
    }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }
}
