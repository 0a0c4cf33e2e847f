/*
 * Checks that the cache library's byte-array and bitmap serializers write and read back both the
 * expiry header and the payload. It also checks that StreamUtils.readInt throws EOFException on a
 * short stream, and covers LineReader's line splitting, end-of-stream and closed states, and its
 * argument checks. Robolectric supplies a working Bitmap on the JVM.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.base.cachelib.bean.CacheData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheLibraryTest {

    @Test
    public void serializersRoundTripHeaderAndData() {
        CacheData<byte[]> bytes = new CacheData<>();
        bytes.setData("page json".getBytes(StandardCharsets.UTF_8));
        bytes.setExpireTime(1234567890123L);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write reports success as true, and a fresh serializer reads the bytes back, so the
        // stream alone must carry the whole record.
        assertTrue(new ByteArrayCacheSerializer().write(bytes, out));
        CacheData<byte[]> readBytes = new ByteArrayCacheSerializer().read(new ByteArrayInputStream(out.toByteArray()));
        // 1234567890123 is outside the int range, so an expiry stored in fewer than 64 bits would
        // fail this check.
        assertEquals(1234567890123L, readBytes.getExpireTime());
        assertArrayEquals(bytes.getData(), readBytes.getData());

        // Robolectric's default (legacy) graphics do not decode pixels: the header and a decoded
        // bitmap are what is checked.
        CacheData<Bitmap> image = new CacheData<>();
        image.setData(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888));
        image.setExpireTime(42L);
        // Reusing the buffer without reset would put the bitmap record after the byte-array
        // record, and read would start at the wrong data.
        out.reset();
        assertTrue(new BitmapSerializer().write(image, out));
        CacheData<Bitmap> readImage = new BitmapSerializer().read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(42L, readImage.getExpireTime());
        assertNotNull(readImage.getData());
    }

    @Test
    public void streamUtilsEndOfStreamIsEof() throws IOException {
        try {
            // Three bytes are one short of the four a Java int needs, so the read must end in
            // EOFException rather than return a partial value.
            StreamUtils.readInt(new ByteArrayInputStream(new byte[3]));
            fail();
        } catch (EOFException expected) {
        }
    }

    @Test
    public void lineReaderReadsLinesThenReportsEndAndClosed() throws IOException {
        // A 2-byte buffer forces refills in the middle of lines, and the input mixes a CRLF ending
        // with an LF ending. Both lines must come back without their terminators.
        LineReader reader = new LineReader(new ByteArrayInputStream("a\r\nbb\nrest".getBytes(StandardCharsets.UTF_8)), 2,
                CharsetConstants.UTF_8);
        assertEquals("a", reader.readLine());
        assertEquals("bb", reader.readLine());
        try {
            reader.readLine();
            fail("a last line with no newline is not a line");
        } catch (EOFException expected) {
        }
        // After the trailing text without a newline fails to read, the reader must report that it
        // has reached the end of the stream.
        assertTrue(reader.isEndOfStream());
        reader.close();
        try {
            reader.readLine();
            fail();
        } catch (IOException e) {
            assertEquals("LineReader is closed", e.getMessage());
        }
        try {
            // ISO-8859-1 is refused in the constructor with IllegalArgumentException("Unsupported
            // encoding").
            new LineReader(new ByteArrayInputStream(new byte[0]), StandardCharsets.ISO_8859_1);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Unsupported encoding", e.getMessage());
        }
        try {
            new LineReader(new ByteArrayInputStream(new byte[1]), 0, CharsetConstants.UTF_8);
            fail("a 0-byte buffer reads nothing and loops forever");
        } catch (IllegalArgumentException expected) {
        }
    }
}
