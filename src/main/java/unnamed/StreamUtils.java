package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Multi-byte values are little-endian with the low byte first, and the read methods mirror the
 * write methods.
 */
public class StreamUtils {

    /**
     * 从输入流中读取一个字节，并返回无符号类型
     * @param in 输入流
     * @return 读取到的一个字节
     * @throws IOException 当读取到文件尾部以及其他读取异常
     */
    public static int readUnsignedByte(InputStream in) throws IOException {
        // End of stream becomes an EOFException, so callers never receive a partly read value.
        int ch = in.read();
        if (ch == -1) {
            throw new EOFException();
        }
        return ch;
    }

    /**
     * 将一个整型写入到输出流中
     * @param out 输出流
     * @param v 写入的整型
     * @throws IOException 当遇到io异常
     */
    public static void writeInt(OutputStream out, int v) throws IOException {
        // Example: 0x12345678 is written as the bytes 78 56 34 12.
        out.write((v >>  0) & 0xFF);
        out.write((v >>  8) & 0xFF);
        out.write((v >> 16) & 0xFF);
        out.write((v >> 24) & 0xFF);
    }

    /**
     * 将一个长整型写入到输出流中
     * @param out 输出流
     * @param v 写入的长整型
     * @throws IOException 当遇到io异常
     */
    public static void writeLong(OutputStream out, long v) throws IOException {
        out.write((byte) (v >>> 0));
        out.write((byte) (v >>> 8));
        out.write((byte) (v >>> 16));
        out.write((byte) (v >>> 24));
        out.write((byte) (v >>> 32));
        out.write((byte) (v >>> 40));
        out.write((byte) (v >>> 48));
        out.write((byte) (v >>> 56));
    }

    /**
     * 从输入流中读取一个整型
     * @param in 输入流
     * @return 读取到的整型
     * @throws IOException 当读取到文件尾部以及其他读取异常
     */
    public static int readInt(InputStream in) throws IOException {
        int ch1 = readUnsignedByte(in);
        int ch2 = readUnsignedByte(in);
        int ch3 = readUnsignedByte(in);
        int ch4 = readUnsignedByte(in);
        // Shifting ch4 by 24 can set the sign bit, so the bytes FF FF FF FF read back as -1.
        return (ch1 << 0) | (ch2 << 8) | (ch3 << 16) | (ch4 << 24);
    }

    /**
     * 从输入流中读取一个长整型
     * @param in 输入流
     * @return 读取到的长整型
     * @throws IOException 当读取到文件尾部以及其他读取异常
     */
    public static long readLong(InputStream in) throws IOException {
        // Each byte is widened to long before shifting, because an int shift of 32 or more would
        // wrap the shift count. Operands are evaluated left to right, so the first byte read
        // becomes the lowest.
        return
            ((long) readUnsignedByte(in) & 0xff) << 0 |
            ((long) readUnsignedByte(in) & 0xff) << 8 |
            ((long) readUnsignedByte(in) & 0xff) << 16 |
            ((long) readUnsignedByte(in) & 0xff) << 24 |
            ((long) readUnsignedByte(in) & 0xff) << 32 |
            ((long) readUnsignedByte(in) & 0xff) << 40 |
            ((long) readUnsignedByte(in) & 0xff) << 48 |
            ((long) readUnsignedByte(in) & 0xff) << 56;
    }
}
