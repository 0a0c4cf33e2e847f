package unnamed;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * A simplistic buffering {@code InputStream} wrapper similar to java.io.BufferedReader that only
 * supports reading lines using UTF-8 and does not support {@code mark} and {@code reset}.
 *
 * <p>Anticipates input data to contain ASCII data (including line separators) so it can
 * process it very efficiently without any character conversions.
 */
public class LineReader implements Closeable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final InputStream stream;
    public final Charset charset;

    /*
     * Buffered data is stored in buf[pos .. limit).
     * Once it is consumed, the buffer is refilled from its start with up to buf.length bytes
     * of input data.
     */
    public byte[] buf;
    /**
     * pos and limit start at 0. limit becomes -1 once the input ends while a line is being read.
     */
    public int pos;
    public int limit;

    /**
     * Constructs a new {@code LineReader} with the specified capacity and charset.
     *
     * @param in       the {@code InputStream} to read data from.
     * @param capacity the capacity of the buffer.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code capacity} is not positive, or {@code charset}
     *                                  is unsupported.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        // Only UTF-8 is accepted because lines are split on raw '\n' bytes, and that byte never
        // occurs inside a multi-byte UTF-8 sequence.
        if (!charset.equals(CharsetConstants.UTF_8)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.stream = in;
        this.charset = charset;
        this.buf = new byte[capacity];
    }

    /**
     * Constructs a new {@code LineReader} with the specified charset and the default capacity.
     *
     * @param in       the {@code InputStream} to read data from.
     * @param charset  the charset used to decode data. Only UTF-8 is supported.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code charset} is unsupported.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Closes this reader. This implementation closes the underlying source reader.
     */
    @Override
    public void close() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1106, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Uses the same monitor as readLine, so closing cannot interleave with a read. Nulling buf
        // makes a second close a no-op.
        synchronized (stream) {
            if (buf != null) {
                buf = null;
                stream.close();
            }
        }
    }

    /**
     * @return true if reaching the end of the stream.
     */
    public boolean isEndOfStream() {
        // This becomes true after readLine reaches the end of input, which it also signals by
        // throwing EOFException.
        return limit == -1;
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code
     * "\r\n"}, this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException for underlying I/O failure or bad encoding.
     */
    public String readLine() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1107,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // At the end of input this throws EOFException. A final line with no '\n' is dropped, not
        // returned.
        synchronized (stream) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            // Read more data if buf is empty
            if (pos >= limit) {
                fillBuffer();
            }

            // Try to find LF in buf after current pos
            for (int i = pos; i != limit; i++) {
                if (buf[i] == '\n') {
                    // For example, the bytes "ab\r\ncd" give "ab", leave pos at 4 and keep "cd"
                    // buffered.
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - pos + 80) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String toString() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1109,
                            new Class[0], String.class);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                    // Strips a '\r' left as the last collected byte, which happens when "\r\n" is
                    // split across a refill.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                // The partial line is copied out before fillBuffer overwrites buf from index 0.
                out.write(buf, pos, limit - pos);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                limit = -1;
                fillBuffer();

                // Try to find LF in the recently filled buf
                for (int i = pos; i != limit; i++) {
                    if (buf[i] == '\n') {
                        // A '\n' at the very start of the new data adds nothing, and any '\r'
                        // before it is already in out.
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    public final void fillBuffer() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1108, new Class[0],
                void.class).isSupported) {
            return;
        }
        // May return fewer bytes than buf.length.
        int result = stream.read(buf, 0, buf.length);
        if (result == -1) {
            // pos and limit are left untouched here, so a limit of -1 set by readLine stays -1.
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }
}
