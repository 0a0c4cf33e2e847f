package unnamed;

import java.io.IOException;

/**
 * A holder for buffered bytes to write to the underlying sink.
 */
public interface BufferedByteSink extends DataSink {
    /**
     * Returns this sink's internal buffer.
     */
    DataBuffer buffer();

    /**
     * Writes {@code byteString} to this sink.
     */
    BufferedByteSink write(byte[] byteString);

    /**
     * Writes {@code byteCount} bytes of {@code source}, starting at {@code offset}, to this sink.
     */
    BufferedByteSink write(byte[] source, int offset, int byteCount);

    /**
     * Writes a single byte to this sink.
     */
    BufferedByteSink writeByte(int b);

    /**
     * Writes a short to this sink.
     */
    BufferedByteSink writeShort(int s);

    /**
     * Writes an int to this sink.
     */
    BufferedByteSink writeInt(int i);

    /**
     * Encodes {@code string} in UTF-8 and writes it to this sink.
     */
    BufferedByteSink writeUtf8(String string);

    /**
     * Writes the full buffer to the sink.
     */
    @Override
    void flush() throws IOException;

    /**
     * Writes {@code v} as hexadecimal digits to this sink.
     */
    BufferedByteSink writeHexadecimalUnsignedLong(long v);

    /**
     * Writes completed buffered segments to the underlying sink.
     */
    BufferedByteSink emitCompleteSegments();
}
