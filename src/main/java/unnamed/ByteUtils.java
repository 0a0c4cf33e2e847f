package unnamed;

public class ByteUtils {

    /**
     * Big-endian, as ByteBuffer.getInt reads it.
     */
    public static byte[] toBytes(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
