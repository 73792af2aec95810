// Stand-in for Minecraft's PacketByteBuf (net.minecraft.network.PacketByteBuf), enough for this mod to run.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
    private byte[] data = new byte[32];
    private int writerIndex, readerIndex;

    public class_2540 copy() {
        class_2540 b = new class_2540();
        b.data = Arrays.copyOfRange(data, readerIndex, writerIndex);
        b.writerIndex = b.data.length;
        return b;
    }

    public int readableBytes() { return writerIndex - readerIndex; }

    public class_2540 writeByte(int v) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2 + 1);
        data[writerIndex++] = (byte) v;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("No bytes left to read");
        return data[readerIndex++];
    }

    public class_2540 writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    public class_2540 writeInt(int v) {
        for (int s = 24; s >= 0; s -= 8) writeByte(v >>> s);
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = v << 8 | readByte() & 0xFF;
        return v;
    }

    public class_2540 writeLong(long v) { return writeInt((int) (v >>> 32)).writeInt((int) v); }

    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }

    public class_2540 method_10804(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int method_10816() {
        int v = 0, shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    }

    public class_2540 method_10814(String s) {
        // Any length is written, whereas Minecraft throws when the string exceeds 32767
        // characters.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public String method_19772() {
        // The length is only checked against the readable bytes, not against Minecraft's
        // 32767-character limit.
        int len = method_10816();
        if (len > readableBytes()) throw new IndexOutOfBoundsException("String longer than the buffer");
        String s = new String(data, readerIndex, len, StandardCharsets.UTF_8);
        readerIndex += len;
        return s;
    }

    public class_2540 method_10797(UUID id) {
        return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits());
    }

    public UUID method_10790() { return new UUID(readLong(), readLong()); }

    public class_2540 method_10807(class_2338 pos) { return writeLong(pos.method_10063()); }

    public class_2338 method_10811() { return class_2338.method_10092(readLong()); }
}
