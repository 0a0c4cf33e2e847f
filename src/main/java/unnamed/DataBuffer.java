package unnamed;

/**
 * {@link BufferedByteSink} 的内部缓冲
 */
public class DataBuffer {
}
