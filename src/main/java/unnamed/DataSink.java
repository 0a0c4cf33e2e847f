package unnamed;

import java.io.Closeable;
import java.io.Flushable;

/**
 * 接收字节的目标
 */
public interface DataSink extends Closeable, Flushable {
}
