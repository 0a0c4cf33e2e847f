/*
 * Keeps FingerprintRecords in one file, plugins.rec, under the work directory. loadRecords reads
 * the whole file and walks its length-prefixed entries. saveRecords and removeRecords each load
 * every record, change the list in memory and call write, which serializes all records again and
 * overwrites the file. The three interface methods are synchronized on the instance, so one
 * read-modify-write cycle ends before the next begins. Any read, parse or write error surfaces as
 * LocalStoreException.
 */
package unnamed;

import com.base.commonlib.io.IOUtil;
import android.app.Application;

import com.base.bgcplugin.exception.LocalStoreException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed-plug-in records, in one file of the work dir: each record is its length
 * (4 bytes, big-endian) and then its bytes (FingerprintRecord.serialize).
 */
public class PluginWorkDir implements PluginRepository {
    /**
     * Passed as the first constructor argument of every FingerprintRecord that loadRecords
     * rebuilds.
     */
    public static final int MODE = 1;
    public final Application application;
    public final File workDir;
    public final File store;

    public PluginWorkDir(Application application, File workDir) {
        this.application = application;
        this.workDir = workDir;
        this.store = new File(workDir, "plugins.rec");
    }

    @Override
    public synchronized List<FingerprintRecord> loadRecords() throws LocalStoreException {
        List<FingerprintRecord> records = new ArrayList<>();
        // A store that has never been written reads as an empty list, not an error.
        if (!store.exists()) {
            return records;
        }
        try {
            byte[] data = Files.readAllBytes(store.toPath());
            ByteBuffer buff = ByteBuffer.wrap(data);
            // Each entry needs at least a 4-byte length, so 1 to 3 trailing bytes are skipped. A
            // length larger than what remains makes buff.get throw, and a negative one makes new
            // byte[] throw; both end in LocalStoreException.
            while (buff.remaining() >= 4) {
                int len = buff.getInt();
                // addr is the payload's offset in the file, right after its length prefix.
                int addr = buff.position();
                byte[] payload = new byte[len];
                buff.get(payload);
                // Example: entries of 3 and 5 bytes make a file of 4+3+4+5 = 16 bytes, with
                // payload addresses 4 and 11.
                records.add(new FingerprintRecord(MODE, workDir, payload, addr, len));
            }
        } catch (Exception e) {
            throw new LocalStoreException("read " + store + " failed", e);
        }
        return records;
    }

    /**
     * A record equal to a stored one replaces it.
     */
    @Override
    public synchronized void saveRecords(List<FingerprintRecord> records) throws LocalStoreException {
        // Depends on FingerprintRecord.equals. removeAll drops every stored record equal to a
        // given one, then addAll appends the given list, so replaced records move to the end and
        // duplicates in the argument are all written.
        List<FingerprintRecord> all = loadRecords();
        all.removeAll(records);
        all.addAll(records);
        write(all);
    }

    @Override
    public synchronized void removeRecords(List<FingerprintRecord> records) throws LocalStoreException {
        // A null or empty list returns before the file is read or rewritten.
        if (records == null || records.isEmpty()) {
            return;
        }
        List<FingerprintRecord> all = loadRecords();
        all.removeAll(records);
        write(all);
    }

    public void write(List<FingerprintRecord> records) throws LocalStoreException {
        FileOutputStream out = null;
        try {
            // All bytes are built in memory first, so the file is opened, and so truncated, only
            // after every record has serialized; a serialize failure leaves the old file
            // untouched.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            for (FingerprintRecord record : records) {
                byte[] bytes = record.serialize();
                // The prefix has to be the 4-byte big-endian length that loadRecords reads back
                // with getInt.
                bos.write(ByteUtils.toBytes(bytes.length));
                bos.write(bytes);
            }
            // Creates the work dir when it is missing, since FileOutputStream cannot create a file
            // whose parent directory does not exist.
            FileUtils2.ensureDirectory(workDir);
            out = new FileOutputStream(store);
            out.write(bos.toByteArray());
        } catch (Exception e) {
            throw new LocalStoreException("write " + store + " failed", e);
        } finally {
            // Also runs when an exception came before the stream was opened, in which case out is
            // still null.
            IOUtil.close(out);
        }
    }
}
