// Stand-in for Minecraft's NbtCompound (net.minecraft.nbt.NbtCompound): named NBT values.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
    final Map<String, class_2520> entries = new LinkedHashMap<>();

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    private Number number(String key) {
        return class_2509.field_11560.getNumberValue(entries.get(key)).result().orElse(0);
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public void method_10569(String key, int value) {
        entries.put(key, new class_2497(value));
    }

    public boolean method_10577(String key) {
        return number(key).byteValue() != 0;
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, new class_2481((byte) (value ? 1 : 0)));
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    // A UUID is stored as four ints, most significant first.
    public void method_25927(String key, UUID id) {
        // Stored as a list of four int tags, unlike Minecraft, which uses a single int array tag.
        class_2499 ints = new class_2499();
        for (long half : new long[]{id.getMostSignificantBits(), id.getLeastSignificantBits()}) {
            ints.add(new class_2497((int) (half >> 32)));
            ints.add(new class_2497((int) half));
        }
        entries.put(key, ints);
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof class_2499 l && l.size() == 4 && l.stream().allMatch(e -> e instanceof class_2497);
    }

    public UUID method_25926(String key) {
        class_2499 l = (class_2499) entries.get(key);
        long[] half = new long[2];
        for (int i = 0; i < 4; i++) half[i / 2] = half[i / 2] << 32 | ((class_2497) l.get(i)).value() & 0xFFFFFFFFL;
        return new UUID(half[0], half[1]);
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value.method_10707()));
        return copy;
    }

    @Override
    public class_2520 method_10707() {
        return method_10553();
    }

    // Host: NBT as tagged binary data, as the game's NbtIo writes player files (compound 10, list 9, int 3, byte 1, string 8).
    public static void write(DataOutput out, class_2520 e) throws IOException {
        // Compounds carry an entry count, and every list element has its own tag. In Minecraft's
        // NBT, a compound instead ends with an end tag, and a list gives one element type before
        // its length. So these bytes do not match the game's files.
        if (e instanceof class_2487 c) {
            out.writeByte(10);
            out.writeInt(c.entries.size());
            for (Map.Entry<String, class_2520> x : c.entries.entrySet()) {
                out.writeUTF(x.getKey());
                write(out, x.getValue());
            }
        } else if (e instanceof class_2499 l) {
            out.writeByte(9);
            out.writeInt(l.size());
            for (class_2520 x : l) write(out, x);
        } else if (e instanceof class_2497 i) {
            out.writeByte(3);
            out.writeInt(i.value());
        } else if (e instanceof class_2481 b) {
            out.writeByte(1);
            out.writeByte(b.value());
        } else {
            out.writeByte(8);
            out.writeUTF(((class_2519) e).value());
        }
    }

    public static class_2520 read(DataInput in) throws IOException {
        byte tag = in.readByte();
        if (tag == 10) {
            class_2487 c = new class_2487();
            for (int n = in.readInt(); n > 0; n--) c.entries.put(in.readUTF(), read(in));
            return c;
        }
        if (tag == 9) {
            class_2499 l = new class_2499();
            for (int n = in.readInt(); n > 0; n--) l.add(read(in));
            return l;
        }
        return tag == 3 ? new class_2497(in.readInt()) : tag == 1 ? new class_2481(in.readByte()) : new class_2519(in.readUTF());
    }

    public boolean equals(Object o) {
        return o instanceof class_2487 c && entries.equals(c.entries);
    }

    public int hashCode() {
        return entries.hashCode();
    }
}
