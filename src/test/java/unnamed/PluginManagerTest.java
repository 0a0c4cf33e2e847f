/*
 * Drives PluginManager end to end on the Robolectric application. Events replaces the listener
 * dispatcher and writes each callback as one line. The tests compare those lines, in order, after
 * waiting on the plug-in executor. A MockWebServer supplies plug-in downloads in the order they
 * are requested. The signed apk from PackageParsersTest serves as both a download body and an
 * installed file. PluginManager.instance is a static singleton, so it is cleared before and after
 * each test; otherwise the next init would be refused.
 */
package unnamed;

import android.app.Application;

import com.base.bgcplugin.broadcast.DebugPluginReceiver;
import com.base.bgcplugin.exception.InitializationException;
import com.base.bgcplugin.exception.PluginException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The same shadow as in PackageParsersTest lets installs verify the apk's v2 signature on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMappedApkSource.class)
public class PluginManagerTest {
    /**
     * The package name in the signed test apk.
     */
    static final String PKG = "com.example.plugin";

    Application app;
    MockWebServer server;
    Events events;
    PluginConfig config;

    /** Records each event as "event pluginId [ExceptionClass]". */
    static class Events extends PluginListenerDispatcher {
        /**
         * Synchronized because callbacks arrive from the plug-in executor while the test thread
         * reads the list.
         */
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());

        /**
         * Clearing the inherited listener list leaves only this class's overrides, so nothing else
         * receives the events.
         */
        Events() {
            super(null);
            listeners.clear();
        }

        void add(String event, PluginRecord p, Throwable e) {
            // For example, a record with id "d" and a VerifyException gives "loadFailed d
            // VerifyException". With no record and no exception only the event name is written.
            log.add(event + (p == null ? "" : " " + p.getPluginId()) + (e == null ? "" : " " + e.getClass().getSimpleName()));
        }

        @Override public void onFailure(Throwable e) { add("onFailure", null, e); }
        @Override public void onListLoaded(ArrayList<PluginRecord> r) { add("onListLoaded", null, null); }
        @Override public void onPrepared() { add("onPrepared", null, null); }
        @Override public void startLoadPlugin(PluginRecord p) { add("startLoad", p, null); }
        @Override public void loadPluginSuccess(PluginRecord p) { add("loaded", p, null); }
        @Override public void loadPluginFailed(PluginRecord p, PluginException e) { add("loadFailed", p, e); }
        @Override public void startInstallPlugin(PluginRecord p) { add("startInstall", p, null); }
        @Override public void installPluginSuccess(PluginRecord p) { add("installed", p, null); }
        @Override public void installPluginFailed(PluginRecord p, PluginException e) { add("installFailed", p, e); }
        @Override public void startDownloadPlugin(PluginRecord p) { add("startDownload", p, null); }
        @Override public void downloadPluginSuccess(PluginRecord p) { add("downloaded", p, null); }
        @Override public void downloadPluginFailed(PluginRecord p, Exception e) { add("downloadFailed", p, e); }
        /**
         * The exception is left out of the line, so uninstalls are logged alike whatever caused
         * them.
         */
        @Override public void unInstallPlugin(PluginRecord p, PluginException e) { add("uninstalled", p, null); }
        @Override public void finish() { add("finish", null, null); }

        /** The events once the plug-in executor has run what was handed to it. */
        List<String> await() throws Exception {
            // A no-op task queued on the executor. If it does not finish within 60 seconds, get
            // throws and the test fails.
            FutureTask<Void> idle = new FutureTask<>(() -> null);
            PluginEnvironment.getExecutor().execute(idle);
            idle.get(60, TimeUnit.SECONDS);
            // A copy is returned, so later events do not change the list being compared.
            return new ArrayList<>(log);
        }
    }

    @Before
    public void setUp() throws Exception {
        PluginManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        config = new PluginConfig();
        // A directory under files; a later test checks that getPluginDir returns it.
        config.pluginDir = new File(app.getFilesDir(), "debug_plugins");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        PluginManager.instance = null;
    }

    static PluginInfo info(String id, String version, String url, String md5) {
        PluginInfo info = new PluginInfo();
        info.pluginId = id;
        info.version = version;
        info.url = url;
        info.md5 = md5;
        return info;
    }

    @Test
    public void initRunsOnce_nullAppAndSecondInitFail_disabledDoesNothing() throws Exception {
        events = new Events();
        config.loadListener = events;
        // A disabled config makes init return without creating an instance or reporting any event.
        config.enabled = false;
        PluginManager.init(app, config);
        assertNull(PluginManager.getInstance());

        config.enabled = true;
        try {
            // A null application throws and also reports one onFailure, as the final log shows.
            PluginManager.init(null, config);
            fail();
        } catch (InitializationException e) {
            assertEquals("application context is null", e.getMessage());
        }
        // Debug mode makes init register a DebugPluginReceiver on the application.
        config.debug = true;
        PluginManager.init(app, config);
        PluginManager manager = PluginManager.getInstance();
        assertTrue(manager.initialized.get());
        assertTrue(Shadows.shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.getBroadcastReceiver() instanceof DebugPluginReceiver));
        assertTrue(manager.getPackageManager().getPackageInfo(app.getPackageName(), 0) != null);
        try {
            // A second init is refused with its own message, and the existing instance stays in
            // place.
            PluginManager.init(app, config);
            fail();
        } catch (InitializationException e) {
            assertEquals("plugin has already init", e.getMessage());
        }
        assertSame(manager, PluginManager.getInstance());
        // Two entries: one for the null application and one for the second init. The disabled init
        // added none.
        assertEquals(Arrays.asList("onFailure InitializationException", "onFailure InitializationException"), events.log);
    }

    @Test
    public void loadAll_removesUnconfigured_downloadsChecksInstallsAndLoads() throws Exception {
        // The same signed apk is both the body served for downloads and the file already installed
        // as "c".
        File apk = PackageParsersTest.signedApk(new File(app.getCacheDir(), "plugin.apk"));
        byte[] bytes = Files.readAllBytes(apk.toPath());
        File workDir = FileUtils2.getAppDir(app, "bgcplugin");
        // Installed before: "c" is no longer configured, "d" is but its file is broken.
        PluginHandle c = new PluginHandle(info("c", "1.0", null, null), workDir);
        PluginHandle d = new PluginHandle(info("d", "0.5", null, null), workDir);
        Files.write(c.getFile().toPath(), bytes);
        Files.write(d.getFile().toPath(), "broken".getBytes());
        new PluginWorkDir(app, workDir).saveRecords(Arrays.asList(new FingerprintRecord(c), new FingerprintRecord(d)));

        // The server answers requests in arrival order. The events show downloads run PKG, then b,
        // then e. So PKG and b both get the apk, and e gets a 404.
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)));
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)));
        server.enqueue(new MockResponse().setResponseCode(404));
        // b's fixed MD5 cannot match the apk, which gives PluginMd5Exception. e fails on the 404
        // first, so its md5 "x" is never compared. d has no url and is only loaded from disk.
        config.plugins = Arrays.asList(
                info("e", "3.0", server.url("/e.apk").toString(), "x"),
                info("b", "2.0", server.url("/b.apk").toString(), "0123456789abcdef0123456789abcdef"),
                info(PKG, "1.0", server.url("/a.apk").toString(), com.base.commonlib.digest.MD5.digest(apk).toString()),
                info("d", "0.5", null, null));
        events = new Events();
        config.loadListener = events;
        PluginManager.init(app, config);
        PluginManager.getInstance().startLoadAll();

        // "c" is uninstalled first because it is no longer configured. PKG is downloaded,
        // installed and loaded before the list is reported. "d" is loaded only after onListLoaded;
        // its file fails verification and is uninstalled. finish comes last.
        assertEquals(Arrays.asList("onPrepared",
                "uninstalled c",
                "startDownload " + PKG, "downloaded " + PKG, "startInstall " + PKG, "installed " + PKG,
                "startLoad " + PKG, "loaded " + PKG,
                "startDownload b", "downloadFailed b PluginMd5Exception",
                "startDownload e", "downloadFailed e IOException",
                "onListLoaded",
                "startLoad d", "loadFailed d VerifyException", "uninstalled d",
                "finish"), events.await());
        assertFalse(c.getFile().exists());
        assertFalse(d.getFile().exists());
        // Only PKG is registered, with the version from its config entry.
        assertEquals(Collections.singletonMap(PKG, "1.0"), PluginManager.getInstance().getPluginInfos());
        // The first request the server took was for PKG's apk, which confirms it was downloaded
        // first.
        assertEquals("/a.apk", server.takeRequest().getPath());
    }

    @Test
    public void installOne_registryQueries_uninstall() throws Exception {
        events = new Events();
        config.loadListener = events;
        PluginManager.init(app, config);
        PluginManager manager = PluginManager.getInstance();
        PluginHandle handle = new PluginHandle(info(PKG, "1.1", null, null), FileUtils2.getAppDir(app, "bgcplugin"));
        // The apk is written straight to the handle's apk file, so no download takes place.
        PackageParsersTest.signedApk(handle.getApkFile());

        // Installing a handle installs and then loads it, with no download events.
        manager.installPlugin(handle);
        assertEquals(Arrays.asList("startInstall " + PKG, "installed " + PKG, "startLoad " + PKG, "loaded " + PKG),
                events.await());
        assertTrue(manager.hasPlugin(PKG));
        assertFalse(manager.hasPlugin("other"));
        // The version comes from the PluginInfo in the handle.
        assertEquals("1.1", manager.getPlugin(PKG).getVersion());
        assertEquals(Collections.singletonMap(PKG, "1.1"), manager.getPluginInfos());
        assertEquals(config.pluginDir, manager.getPluginDir());

        // Uninstalling deletes the plug-in's file from the work directory.
        manager.uninstallPlugin(manager.getPlugin(PKG));
        assertFalse(handle.getFile().exists());
    }
}
