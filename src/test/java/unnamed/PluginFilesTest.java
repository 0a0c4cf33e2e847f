/*
 * Exercises the plug-in file and record helpers on the Robolectric application's directories.
 * FileUtils2 copying, naming, directory and delete rules are checked first. Then a
 * FingerprintRecord is serialized and parsed back, and saved to and removed from a PluginWorkDir.
 * PluginInstaller is checked for grouping and ordering versions from that same store. The last two
 * tests cover DownloadTaskInfo copying its request, the no-op TaskStateAdapter, and PluginLog's
 * static delegate and switch. The last test restores that static state at its end.
 */
package unnamed;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PluginFilesTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fileUtils2_copyEnsureDeleteAndNames() throws Exception {
        File dir = FileUtils2.getAppDir(app, "files2");
        assertTrue(dir.isDirectory());
        File src = new File(dir, "a.tar.gz");
        Files.write(src.toPath(), new byte[10000]);
        File dest = new File(dir, "b");
        // The destination already holds 27 bytes. After the copy it must hold exactly the 10000
        // zero bytes, with nothing of the old content.
        Files.write(dest.toPath(), "old and longer than nothing".getBytes());
        FileUtils2.copyFile(src, dest);
        assertArrayEquals(new byte[10000], Files.readAllBytes(dest.toPath()));
        // Copying a file onto itself must not truncate it; its length stays 10000.
        FileUtils2.copyFile(src, src);
        assertEquals(10000, src.length());
        try {
            // A null source is reported as an IOException rather than a NullPointerException.
            FileUtils2.copyFile(null, dest);
            fail();
        } catch (IOException e) {
            assertEquals("file is null", e.getMessage());
        }
        // Only the last extension is cut: "a.tar.gz" becomes "a.tar". A name that starts with its
        // only dot is kept whole, and null gives "undefine".
        assertEquals("a.tar", FileUtils2.getFileNameWithoutExtension(src));
        assertEquals(".nomedia", FileUtils2.getFileNameWithoutExtension(new File(".nomedia")));
        assertEquals("undefine", FileUtils2.getFileNameWithoutExtension(null));

        // A plain file in the way of a directory is replaced by the directory.
        assertTrue(FileUtils2.ensureDirectory(dest));
        assertTrue(dest.isDirectory());
        // The second delete, on a file that is already gone, must not throw.
        FileUtils2.deleteFile(src);
        FileUtils2.deleteFile(src);
        assertFalse(src.exists());
    }

    @Test
    public void fingerprintRecord_writeReadAndStore() throws Exception {
        // The same "bgcplugin" directory is the install directory used in PluginManagerTest.
        File workDir = FileUtils2.getAppDir(app, "bgcplugin");
        PluginInfo info = new PluginInfo();
        info.name = "Plugin";
        info.pluginId = "com.example.plugin";
        info.version = "1.2";
        // A record built from a handle takes name, id and version from the PluginInfo and the
        // fingerprint from Build.FINGERPRINT, as the check below shows.
        FingerprintRecord written = new FingerprintRecord(new PluginHandle(info, workDir));
        written.enabled = false;

        byte[] bytes = written.serialize();
        // Parses the whole byte array back: offset 0, length bytes.length.
        FingerprintRecord read = new FingerprintRecord(1, workDir, bytes, 0, bytes.length);
        assertEquals(Arrays.asList(Build.FINGERPRINT, "Plugin", "com.example.plugin", "1.2", false),
                Arrays.asList(read.fingerprint, read.name, read.pluginId, read.version, read.enabled));
        assertEquals(written, read);
        assertEquals(written.dir, read.dir);
        // The record's source file is the same path as its dir field.
        assertEquals(written.dir, read.getSource().getFile());
        try {
            // Dropping the last 3 bytes must make parsing fail with "de serial error", not yield a
            // partial record.
            new FingerprintRecord(1, workDir, Arrays.copyOf(bytes, bytes.length - 3), 0, bytes.length - 3);
            fail();
        } catch (IOException e) {
            assertEquals("de serial error", e.getMessage());
        }

        // The store keeps one record per plug-in version; installed records are grouped by
        // plug-in, newest first.
        PluginWorkDir store = new PluginWorkDir(app, workDir);
        // "1.10" against "1.2" tests the version order. The installer puts 1.10 first, so parts
        // compare as numbers; a plain string comparison would put "1.2" first.
        info.version = "1.10";
        FingerprintRecord newer = new FingerprintRecord(new PluginHandle(info, workDir));
        store.saveRecords(Arrays.asList(written, newer));
        // read equals written, so saving it again replaces that record instead of adding a third.
        store.saveRecords(Collections.singletonList(read));
        assertEquals(2, store.loadRecords().size());
        // One byte at each record's path makes its file exist on disk before the installer loads
        // the records.
        Files.write(written.dir.toPath(), new byte[1]);
        Files.write(newer.dir.toPath(), new byte[1]);
        PluginInstaller installer = new PluginInstaller(store, new PluginListenerDispatcher(null));
        // The result is keyed by plug-in id, and each value lists that plug-in's versions newest
        // first.
        List<PluginRecord> group = installer.loadAndSortPlugins(null, null).get("com.example.plugin");
        assertEquals(Arrays.asList("1.10", "1.2"), Arrays.asList(group.get(0).getVersion(), group.get(1).getVersion()));
        // Removing read also removes written, because the two records are equal.
        store.removeRecords(Collections.singletonList(read));
        assertEquals(Collections.singletonList(newer), store.loadRecords());
    }

    @Test
    public void downloadTaskInfo_andAdapter() {
        DownloadRequest request = new DownloadRequest();
        request.id = 7;
        request.url = "http://localhost/p.apk";
        request.headers = new HashMap<>(Collections.singletonMap("a", "1"));
        // The request is changed after the task is built. The task must still report the old url
        // and only header "a", so it copies both at construction.
        DownloadTaskInfo task = new DownloadTaskInfo(request);
        request.headers.put("b", "2");
        request.url = "changed";
        assertEquals(7, task.getRequestId());
        assertEquals("http://localhost/p.apk", task.getRequestUrl());
        assertEquals(Collections.singletonMap("a", "1"), task.getRequestHeaders());
        assertEquals(1, task.getState());

        final List<Long> created = new ArrayList<>();
        TaskStateListener listener = new TaskStateAdapter() {
            @Override
            public void onCreate(long uuid) {
                created.add(uuid);
            }
        };
        // onPause is not overridden, so the adapter's default does nothing; only the onCreate id 7
        // is recorded.
        listener.onCreate(task.getRequestId());
        listener.onPause(7, 10, 5);
        assertEquals(Collections.singletonList(7L), created);
    }

    @Test
    public void pluginLog_levelsAndSwitch() {
        final List<String> calls = new ArrayList<>();
        // The delegate records each i and w call as its level letter plus the text that the
        // inherited format helper produces.
        PluginLog.setDelegate(new DefaultLogDelegate() {
            @Override
            public int i(String tag, String format, Object... args) {
                calls.add("i " + format(format, args));
                return 1;
            }

            @Override
            public int w(String tag, String format, Object... args) {
                calls.add("w " + format(format, args));
                return 1;
            }
        });
        // "n=%d" with 1 is recorded as "i n=1".
        PluginLog.info("t", "n=%d", 1);
        PluginLog.warn("t", "w");
        // With no delegate and logging switched off, warning returns 0 and reaches nothing that
        // records it.
        PluginLog.setDelegate(null);
        PluginLog.setEnabled(false);
        assertEquals(0, PluginLog.warning("t", "off"));
        PluginLog.setEnabled(true);
        // PluginLog state is static, so the switch and a default delegate are restored for later
        // tests.
        PluginLog.setDelegate(new DefaultLogDelegate());
        // Only the two calls made while the recording delegate was set appear.
        assertEquals(Arrays.asList("i n=1", "w w"), calls);
    }
}
