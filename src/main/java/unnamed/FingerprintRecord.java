/*
 * Holds a plugin record tied to a build fingerprint, stored in binary as four length-prefixed
 * strings (fingerprint, name, plugin id, version) followed by one enabled byte. One constructor
 * decodes that payload and ensures the plugin's directory exists under a base path. The other
 * constructor copies an existing PluginRecord and takes the device's current Build.FINGERPRINT.
 * Records compare and hash by plugin id and version only.
 */
package unnamed;

import android.os.Build;

import com.base.bgcplugin.exception.FileDirCreateException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FingerprintRecord extends PluginInfo {

    public final File dir;

    public int mode = -1;

    public String fingerprint;

    public PluginRecord source;

    public FingerprintRecord(int mode, File base, byte[] payload, int addr, int len) throws FileDirCreateException, IOException {
        this.mode = mode;
        parse(payload);
        // parse has to run first, because pluginId and version come from the payload.
        File dir = new File(base, PluginPaths.dirName(pluginId, version));
        if (!FileUtils2.ensureDirectory(dir)) {
            throw new FileDirCreateException(dir);
        }
        this.dir = new File(dir, PluginPaths.fileName(pluginId));
    }

    public FingerprintRecord(PluginRecord source) {
        this.source = source;
        this.fingerprint = Build.FINGERPRINT;
        this.dir = source.getDir();
        this.name = source.getName();
        this.pluginId = source.getPluginId();
        this.version = source.getVersion();
    }

    /**
     * This reads a 4-byte length in the ByteBuffer's default big-endian order, decodes that many
     * bytes from the backing array at the current position with the platform charset, then moves
     * the position past them.
     */
    public final String readString(byte[] are5, ByteBuffer buff) {
        int len = buff.getInt();
        int pos = buff.position();
        String result = new String(are5, pos, len);
        ((Buffer) buff).position(pos + len);
        return result;
    }

    public void parse(byte[] payload) throws IOException {
        try {
            ByteBuffer buff = ByteBuffer.wrap(payload);
            this.fingerprint = readString(payload, buff);
            this.name = readString(payload, buff);
            this.pluginId = readString(payload, buff);
            this.version = readString(payload, buff);
            // Only a byte value of exactly 1 means enabled.
            this.enabled = buff.get() == 1;
        } catch (Throwable e) {
            // Any failure, such as a length running past the end of the payload, becomes an
            // IOException.
            throw new IOException("de serial error", e);
        }
    }

    public PluginRecord getSource() {
        if (source == null) {
            source = new FingerprintPluginRecord(this);
        }
        return source;
    }

    /**
     * Fields are written in the same order that parse reads them, so a serialized record can be
     * parsed back.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(512);
        byte[] arr = fingerprint.getBytes();
        bos.write(ByteUtils.toBytes(arr.length));
        bos.write(arr);
        arr = name.getBytes();
        bos.write(ByteUtils.toBytes(arr.length));
        bos.write(arr);
        arr = pluginId.getBytes();
        bos.write(ByteUtils.toBytes(arr.length));
        bos.write(arr);
        arr = version.getBytes();
        bos.write(ByteUtils.toBytes(arr.length));
        bos.write(arr);
        bos.write(enabled ? 1 : 0);

        return bos.toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The fingerprint, name and enabled flag are ignored here, and hashCode uses the same two
        // fields, so equal records hash alike.
        if (!(o instanceof FingerprintRecord)) return false;
        PluginInfo r = (FingerprintRecord) o;
        if (!pluginId.equals(r.pluginId)) return false;
        return version.equals(r.version);
    }

    @Override
    public int hashCode() {
        int result = pluginId.hashCode();
        result = 31 * result + version.hashCode();
        return result;
    }
}
