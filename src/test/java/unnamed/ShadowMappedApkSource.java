package unnamed;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Test helper: APK signature checks read the apk through a memory map built on Android's public
 * DirectByteBuffer constructor, which the JVM doesn't have; this reads the same bytes with a
 * file channel instead.
 */
@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
public class ShadowMappedApkSource {
    @RealObject
    Object real;

    @Implementation
    protected void feedIntoDataDigester(@org.robolectric.annotation.ClassName("android.util.apk.DataDigester") Object md,
            long offset, int size) throws Exception {
        FileDescriptor fd = ReflectionHelpers.getField(real, "mFd");
        long position = ReflectionHelpers.<Long>getField(real, "mFilePosition");
        ByteBuffer buf = ByteBuffer.allocate(size);
        new FileInputStream(fd).getChannel().read(buf, position + offset);
        buf.flip();
        Method consume = md.getClass().getMethod("consume", ByteBuffer.class);
        consume.setAccessible(true);
        consume.invoke(md, buf);
    }
}
