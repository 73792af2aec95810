// Stand-in for Minecraft's NbtOps (net.minecraft.nbt.NbtOps): DataFixerUpper's DynamicOps over NBT values.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Stream;

public class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    public class_2520 createByte(byte value) {
        return new class_2481(value);
    }

    public class_2520 createInt(int value) {
        return new class_2497(value);
    }

    public class_2520 createString(String value) {
        return new class_2519(value);
    }

    public class_2520 createList(Stream<class_2520> elements) {
        class_2499 list = new class_2499();
        elements.forEach(list::add);
        return list;
    }

    public class_2520 createMap(Map<String, class_2520> entries) {
        class_2487 compound = new class_2487();
        compound.entries.putAll(entries);
        return compound;
    }

    public DataResult<Number> getNumberValue(class_2520 input) {
        // Only int and byte tags count as numbers here, where Minecraft's NbtOps accepts every
        // numeric tag.
        if (input instanceof class_2497 i) return DataResult.success(i.value());
        if (input instanceof class_2481 b) return DataResult.success(b.value());
        return DataResult.error("Not a number: " + input);
    }

    public DataResult<String> getStringValue(class_2520 input) {
        return input instanceof class_2519 s ? DataResult.success(s.value()) : DataResult.error("Not a string: " + input);
    }

    public DataResult<Stream<class_2520>> getStream(class_2520 input) {
        // Only list tags stream here, while Minecraft's also streams byte, int and long array
        // tags.
        return input instanceof class_2499 l ? DataResult.success(l.stream()) : DataResult.error("Not a list: " + input);
    }

    public DataResult<Map<String, class_2520>> getMap(class_2520 input) {
        return input instanceof class_2487 c ? DataResult.success(Collections.unmodifiableMap(c.entries)) : DataResult.error("Not a map: " + input);
    }
}
