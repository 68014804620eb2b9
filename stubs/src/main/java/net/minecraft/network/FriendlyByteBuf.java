// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with separate write and read positions.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private void ensure(int extra) {
        if (writerIndex + extra > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + extra));
    }

    private void need(int n) {
        if (readerIndex + n > writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
        }
    }

    public int readableBytes() { return writerIndex - readerIndex; }

    public FriendlyByteBuf writeByte(int value) {
        ensure(1);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        need(1);
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeInt(int value) {
        ensure(4);
        for (int shift = 24; shift >= 0; shift -= 8) data[writerIndex++] = (byte) (value >>> shift);
        return this;
    }

    public int readInt() {
        need(4);
        int value = 0;
        for (int i = 0; i < 4; i++) value = (value << 8) | (data[readerIndex++] & 0xFF);
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        ensure(8);
        for (int shift = 56; shift >= 0; shift -= 8) data[writerIndex++] = (byte) (value >>> shift);
        return this;
    }

    public long readLong() {
        need(8);
        long value = 0;
        for (int i = 0; i < 8; i++) value = (value << 8) | (data[readerIndex++] & 0xFF);
        return value;
    }

    public FriendlyByteBuf writeFloat(float value) { return writeInt(Float.floatToIntBits(value)); }

    public float readFloat() { return Float.intBitsToFloat(readInt()); }

    /** writeUtf: the UTF-8 byte length, then the bytes. */
    public FriendlyByteBuf m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The length is written as a four-byte int, whereas Minecraft's writeUtf writes a VarInt,
        // so the two encodings do not match.
        writeInt(bytes.length);
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
        return this;
    }

    /** readUtf. */
    public String m_130277_() {
        // No maximum length is checked, whereas Minecraft's readUtf rejects strings over 32767
        // characters.
        int length = readInt();
        if (length < 0) throw new IllegalStateException("negative string length " + length);
        need(length);
        String value = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return value;
    }

    /** writeResourceLocation. */
    public FriendlyByteBuf m_130085_(ResourceLocation location) { return m_130070_(location.toString()); }

    /** readResourceLocation. */
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }
}
