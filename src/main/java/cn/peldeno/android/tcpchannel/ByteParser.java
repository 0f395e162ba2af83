/*
 * Converts the leading bytes of an array into a primitive number, always reading them
 * most-significant byte first; the message parser uses it to decode the fields of a frame header.
 */
package cn.peldeno.android.tcpchannel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 数字与binary的类型转换
 */
public final class ByteParser {
    private static final String TAG = ByteParser.class.getSimpleName();

    /**
     * Every getter reads from index 0 and ignores any trailing bytes. For example, getShort of
     * {0x1A, 0x20} gives 0x1A20, and an array shorter than the type, such as 3 bytes for getInt,
     * throws BufferUnderflowException.
     */
    private static ByteBuffer getBigEndianByteBuffer(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
    }

    public static char getChar(byte[] data) {
        return getBigEndianByteBuffer(data).getChar();
    }

    public static double getDouble(byte[] data) {
        return getBigEndianByteBuffer(data).getDouble();
    }

    public static float getFloat(byte[] data) {
        return getBigEndianByteBuffer(data).getFloat();
    }

    public static int getInt(byte[] data) {
        return getBigEndianByteBuffer(data).getInt();
    }

    public static long getLong(byte[] data) {
        return getBigEndianByteBuffer(data).getLong();
    }

    public static short getShort(byte[] data) {
        return getBigEndianByteBuffer(data).getShort();
    }
}
