/*
 * Runs the plugin system as a process-wide singleton. init builds the manager from an Application
 * and PluginConfig, wiring an events dispatcher, registries, downloader, installed-plugin store
 * and installer, then starts the framework. startInstallAll or startLoadAll run loadAllPlugins on
 * the executor, which uninstalls records no longer configured, downloads missing plugins and
 * installs or loads the rest. Install and load calls made on the main thread are re-posted to the
 * executor, every stage is reported through events, and the initialized and started flags stop
 * setup and the bulk start from running twice.
 */
package unnamed;

import com.base.commonlib.digest.MD5;
import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.broadcast.DebugPluginReceiver;
import com.base.bgcplugin.exception.HookException;
import com.base.bgcplugin.exception.InitializationException;
import com.base.bgcplugin.exception.PluginException;
import com.base.bgcplugin.exception.PluginMd5Exception;
import com.base.bgcplugin.exception.VerifyException;
import com.base.bgcplugin.framework.InstallPluginWorker;
import com.base.bgcplugin.framework.InstalledPluginManager;
import com.base.bgcplugin.framework.LoadedPlugin;
import com.base.bgcplugin.framework.PluginFramework;
import com.base.bgcplugin.framework.PluginPackageManager;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 插件管理
 */
public class PluginManager {

    /**
     * Set once by initAndMaybeStart and read without locking by getInstance and the callbacks;
     * volatile makes the assignment visible to executor threads.
     */
    public static volatile PluginManager instance;
    public static ChangeQuickRedirect patchRedirect;

    public final Application application;
    public final PluginConfig config;
    /**
     * Set by initDebugReceiver before the framework is set up and cleared again if that fails;
     * startLoadAll refuses to run until it is set.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);  // 是否初始化
    /**
     * Set by the first startInstallAll or startLoadAll and never cleared, so a second bulk start
     * of either kind is refused.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);  // 是否开始

    public PluginInstaller loader;
    public PluginListenerDispatcher events;
    public ListenerRegistry listeners;  // 监听
    public PluginRegistry registry;  // 注册表
    public InstalledPluginManager installedPlugins;  // 已经安装的插件
    public PluginPackageManager packageManager;  // 插件包管理器
    public Downloader downloader;

    /**
     * With a disabled config the constructor returns before creating anything, leaving events,
     * registries, downloader and loader null; addListener and removeListener check listeners for
     * null because of this.
     */
    public PluginManager(Application application, PluginConfig config) throws InitializationException {
        this.application = application;
        this.config = config;

        if (!config.isEnabled()) {  // 未启用
            return;
        }
        if (application == null) {
            throw new InitializationException("host context is null");
        }

        // The dispatcher wraps the configured load listener, and ListenerRegistry and
        // PluginRegistry are added to it so they receive the same events.
        PluginLoadListener listener = config.getLoadListener();
        events = new PluginListenerDispatcher(listener);

        listeners = new ListenerRegistry();
        events.addListener(listeners);

        registry = new PluginRegistry();
        events.addListener(registry);

        // A DefaultDownloader bound to the application is used when the config supplies none.
        downloader = config.getDownloader();
        if (downloader == null) {
            downloader = new DefaultDownloader(application);
        }


        // Logging is configured before the installed-plugin store is built, and that store must
        // exist first because the package manager and the installer's work directory are built
        // from it.
        PluginLog.setDelegate(config.getLogDelegate());
        PluginLog.setEnabled(config.isLogEnabled());
        installedPlugins = new InstalledPluginManager(application, config.getInstallOptions());
        packageManager = new PluginPackageManager(application, installedPlugins);
        loader = new PluginInstaller(new PluginWorkDir(application,
                installedPlugins.getPluginWorkDir()), events);
    }

    /**
     * 初始化插件并初始化插件框架，只能初始化一次，重复初始化会抛出{@link InitializationException}
     *
     * @throws InitializationException
     */

    public static synchronized void init(Application application, PluginConfig config) throws InitializationException {
        // Unless PatchProxy handles the call, init always asks initAndMaybeStart to start, which
        // also sets up the framework and the debug receiver.
        if (PatchProxy.proxy(new Object[]{application, config}, null, patchRedirect, true, 485, new Class[]{Application.class, PluginConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        initAndMaybeStart(application, config, true);
    }

    public static synchronized void initAndMaybeStart(Application application, PluginConfig config, boolean start)
            throws InitializationException {
        if (PatchProxy.proxy(new Object[]{application, config, new Byte(start ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 486, new Class[]{Application.class, PluginConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A second init throws even with a different config, and a null application is
            // rejected before the enabled check; a disabled config returns quietly and leaves
            // instance null.
            if (instance != null) {
                throw new InitializationException("plugin has already init");
            }
            if (application == null) {
                throw new InitializationException("application context is null");
            }
            if (!config.isEnabled()) {  // 未启用
                return;
            }

            instance = new PluginManager(application, config);

            instance.readCpuAbiInfo();

            // With start false only the manager and ABI info are set up; the framework then waits
            // for a later initDebugReceiver call, which startLoadAll requires.
            if (start) {
                instance.initDebugReceiver();
            }
        } catch (Throwable todo) {
            PluginLoadListener events = config.getLoadListener();
            if (events != null) {
                events.onFailure(todo);
            }

            if (todo instanceof InitializationException) {
                throw todo;
            } else {
                throw new InitializationException(todo);
            }
        }
    }

    /**
     * getInstance and peekInstance both return the current singleton, which is null before a
     * successful init or when the config is disabled.
     */
    public static PluginManager getInstance() {
        return instance;
    }

    public static PluginManager peekInstance() {
        return instance;
    }

    public static PluginListenerDispatcher getEvents(PluginManager manager) {
        return manager.events;
    }

    /**
     * Static forwarders like this one, callInstallPlugin and callLoadPlugin are how the runnables
     * and nested classes below reach a given manager, each letting PatchProxy handle the call
     * first.
     */
    public static void loadPluginsFor(PluginManager manager, ListCallback callback, boolean install) {
        if (PatchProxy.proxy(new Object[]{manager, callback, new Byte(install ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 501, new Class[]{PluginManager.class, ListCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        manager.loadAllPlugins(callback, install);
    }

    public static void callInstallPlugin(PluginManager manager, PluginRecord plugin) {
        if (PatchProxy.proxy(new Object[]{manager, plugin}, null, patchRedirect, true, 502, new Class[]{PluginManager.class, PluginRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        manager.installPlugin(plugin);
    }

    public static void callLoadPlugin(PluginManager manager, PluginRecord plugin) {
        if (PatchProxy.proxy(new Object[]{manager, plugin}, null, patchRedirect, true, 503, new Class[]{PluginManager.class, PluginRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        manager.loadPlugin(plugin);
    }

    public Map<String, String> getPluginInfos() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 490, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Reads and sorts the installed records, then maps the package name of each group's first
        // record to that record's version, so a group whose first record has version 2 yields
        // version 2 whatever follows it. A failed read is reported to events and, like an empty
        // result, makes this return null rather than an empty map.
        Map<String, List<PluginRecord>> pluginRecords = null;
        Map<String, String> ret = null;
        try {
            pluginRecords = loader.loadAndSortPlugins(installedPlugins, config.getLoadOptions());
        } catch (PluginException e) {
            e.printStackTrace();
            events.onFailure(e);
        }
        if (pluginRecords != null && !pluginRecords.isEmpty()) {
            ret = new HashMap<String, String>(pluginRecords.size());
            for (Map.Entry<String, List<PluginRecord>> entry : pluginRecords.entrySet()) {
                List<PluginRecord> records = entry.getValue();
                // Null or empty groups add nothing; if two groups share a first package name, the
                // one iterated later overwrites the other.
                if (records != null && !records.isEmpty()) {
                    PluginRecord record = records.get(0);
                    ret.put(record.getPackageName(), record.getVersion());
                }
            }
        }
        return ret;
    }


    public final void initDebugReceiver() throws HookException {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getAndSet checks and claims the flag in one atomic step, so a repeat call only logs a
        // warning; the debug receiver is registered only in debug mode.
        if (initialized.getAndSet(true)) {
            PluginLog.warning("PluginManager", "already init!!!");
            return;
        }
        try {
            initFramework();
            if (config.isDebug()) {
                DebugPluginReceiver.register(application);
            }
        } catch (InitializationException err) {
            // Clearing the flag on InitializationException lets a later call try framework setup
            // again.
            initialized.set(false);  // 初始化失败，重置状态
            throw err;
        }
    }

    public final void loadAllPlugins(ListCallback<List<PluginRecord>> callback, boolean install) {
        if (PatchProxy.proxy(new Object[]{callback, new Byte(install ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 493, new Class[]{ListCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 准备加载
        events.onPrepared();
        // PluginList builds handles from the configured plugins against the installed store;
        // handles matched below by installed records are removed, and the ones left over are
        // downloaded.
        PluginList pluginList = new PluginList(installedPlugins);
        pluginList.setPlugins(config.getPlugins()); // 添加插件
        // records collects what should be installed or loaded, and records2 what should be
        // uninstalled because it matched no handle.
        ArrayList records = new ArrayList<>();
        ArrayList<PluginRecord> records2 = new ArrayList<>();
        final List<PluginHandle> handles = pluginList.buildPluginHandles(events); // 包配置的处理
        Map<String, List<PluginRecord>> pluginRecords = null;
        try {
            // A failed read is reported to events and treated as no installed records, so every
            // handle is then downloaded.
            pluginRecords = loader.loadAndSortPlugins(installedPlugins, config.getLoadOptions());
        } catch (PluginException e) {
            e.printStackTrace();
            events.onFailure(e);
        }
        if (pluginRecords != null && !pluginRecords.isEmpty()) {
            for (Map.Entry<String, List<PluginRecord>> entry : pluginRecords.entrySet()) {
                List<PluginRecord> records3 = entry.getValue();
                // For example, with installed records A and B and a handle equal only to A, that
                // handle is removed and A is kept for loading, while B goes to the uninstall list.
                for (PluginRecord record : records3) {
                    // 仍在配置中的插件待加载，其余的需卸载
                    List list = handles.remove(record) ? records : records2;
                    list.add(record);
                }
            }
        }
        // Built to the same size as records2, so each record to uninstall has a matching exception
        // at the same position; with nothing to remove both lists are empty.
        List<PluginException> keys = new ArrayList<>(records2.size());
        // 依次传入异常
        for (int i = 0; i < records2.size(); i++) {
            keys.add(new PluginException("config remove"));
        }
        loader.uninstallPlugins(records2, keys);
        // Every handle still left matched no installed record and is downloaded, first marked
        // install-only in install mode; DownloadListener receives the handle as its PluginRecord.
        for (PluginHandle handle : handles) {
            if (install) {
                handle.markInstallOnly();
            }
            downloader.download(handle.getDownloadUrl(), new DownloadListener(handle, events));
        }
        // In debug mode the plugins resolved from the config's plugin directory are added to the
        // load list.
        if (config.isDebug()) {
            List<DebugPluginRecord> records4 = PluginFramework.resolveDebugPlugins(config.getPluginDir());
            if (records4 != null) {
                records.addAll(records4);
                PluginLog.verbose("PluginManager", "read debug plugins count=%d", records4.size());
            }
        }
        // onListLoaded gets the final list even when it is empty, before the early return.
        events.onListLoaded(records);
        if (records.isEmpty()) {
            PluginLog.warn("PluginManager", "no plugin need load");
            return;
        }
        // In install mode the callback is skipped, so only downloads start; otherwise callback.run
        // gets the list, and a PluginException it throws goes to events.
        if (!install) {
            try {
                callback.run(records);
            } catch (PluginException e2) {
                e2.printStackTrace();
                events.onFailure(e2);
            }
        }
    }

    /**
     * Ignored when the config was disabled, since no ListenerRegistry exists then.
     */
    public void addListener(String key, ListenerCallback listener) {
        if (PatchProxy.proxy(new Object[]{key, listener}, this, patchRedirect, false, 483, new Class[]{String.class, ListenerCallback.class}, Void.TYPE).isSupported || listeners == null) {
            return;
        }
        listeners.addListener(key, listener);
    }

    // 安装插件
    public final void installPlugin(final PluginRecord plugin) {
        if (PatchProxy.proxy(new Object[]{plugin}, this, patchRedirect, false, 494, new Class[]{PluginRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        // On the main thread the install is posted to the executor through callInstallPlugin,
        // which re-enters this method from the executor's thread; the caller returns without
        // waiting.
        if (PluginEnvironment.isMainThread()) {
            PluginLog.info("PluginManager", ">>> install plugin in ui thread");
            PluginEnvironment.getExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 506, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }  // 调用manager安装
                    PluginManager.callInstallPlugin(PluginManager.this, plugin);
                }
            });
            return;
        }
        // A null plugin is skipped without any event being sent.
        if (plugin == null) {
            return;
        }  // 已安装则跳过
        if (plugin.isInstalled()) {
            return;
        }  // 开始安装
        events.startInstallPlugin(plugin);
        PluginLog.verbose("PluginManager", "prepare install plugin '%s'", plugin.getPackageName());
        try {
            // A successful worker run is reported, registered with the installer and followed by
            // loading the worker's installedPlugin result when the record should be loaded; a
            // false result sends no further event, and a PluginException is reported as an install
            // failure.
            InstallPluginWorker worker = new InstallPluginWorker(installedPlugins);
            if (worker.run(plugin)) {  // 安装完成监听，安装插件
                events.installPluginSuccess(plugin);
                loader.installPlugin(plugin);
                if (plugin.shouldLoad()) {  // 开始加载插件
                    loadPlugin(worker.installedPlugin());
                }
            }
        } catch (PluginException err) {
            err.printStackTrace();
            events.installPluginFailed(plugin, err);
        }
    }

    /**
     * @return 是否包含此插件
     */
    public boolean hasPlugin(String pkg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pkg}, this, patchRedirect, false, 498, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Answers from the PluginRegistry that the constructor added as an events listener.
        return registry.hasPlugin(pkg);
    }

    // 加载插件
    public final void loadPlugin(final PluginRecord plugin) {
        if (PatchProxy.proxy(new Object[]{plugin}, this, patchRedirect, false, 497, new Class[]{PluginRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        // Like installPlugin, a call on the main thread is re-posted to the executor through
        // callLoadPlugin and returns at once.
        if (PluginEnvironment.isMainThread()) {
            PluginEnvironment.getExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 507, new Class[0], Void.TYPE).isSupported) {
                    } else {
                        PluginManager.callLoadPlugin(PluginManager.this, plugin);
                    }
                }
            });
            return;
        }
        try {
            // The loaded plugin is added to the installed-plugin store before success is reported.
            // Every failure is reported, and only a VerifyException also removes the plugin from
            // the installer and calls plugin.delete through uninstallPlugin.
            events.startLoadPlugin(plugin);
            LoadedPlugin plugin2 = plugin.load(application);
            installedPlugins.addLoadedPlugin(plugin2);  // 添加到已加载
            events.loadPluginSuccess(plugin);
        } catch (PluginException err) {
            events.loadPluginFailed(plugin, err);
            if (err instanceof VerifyException) {  // 验证失败
                loader.uninstallPlugin(plugin, err);
                uninstallPlugin(plugin);
            }
        }
    }

    // 卸载操作
    public final void uninstallPlugin(PluginRecord plugin) {
        // A null plugin is ignored, and a PluginException from delete is logged with the package
        // name and not rethrown, so callers such as loadPlugin carry on.
        if (PatchProxy.proxy(new Object[]{plugin}, this, patchRedirect, false, 495, new Class[]{PluginRecord.class}, Void.TYPE).isSupported || plugin == null) {
            return;
        }
        PluginLog.verbose("PluginManager", "prepare uninstall plugin '%s'", plugin.getPackageName());
        try {
            // 使 catch PluginException 合法
            if (false) {
                throw (PluginException) null;
            }
            plugin.delete();
        } catch (PluginException e) {
            e.printStackTrace();
            PluginLog.logThrowableFormat("PluginManager", e, "uninstall failed for '%s'", plugin.getPackageName());
        }
    }

    // 初始化插件框架
    public final void initFramework() throws HookException {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 492, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hands the application, installed-plugin store and events to PluginFramework; in this
        // class it is reached only through initDebugReceiver.
        PluginFramework.init(application, installedPlugins, events);
    }

    public void removeListener(String action, ListenerCallback callback) {
        // Like addListener, does nothing when the config was disabled.
        if (PatchProxy.proxy(new Object[]{action, callback}, this, patchRedirect, false, 484, new Class[]{String.class, ListenerCallback.class}, Void.TYPE).isSupported || listeners == null) {
            return;
        }
        listeners.removeListener(action, callback);
    }

    public final void readCpuAbiInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called by initAndMaybeStart right after construction and before the framework starts, so
        // any failure here is reported to the load listener there.
        PluginFramework.readAppCpuAbiInfo(application, events);
    }

    public PackageManager getPackageManager() {
        return this.packageManager;
    }

    public void startInstallAll() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike startLoadAll this does not need initDebugReceiver to have run; it needs only an
        // enabled config and a clear started flag, which it then sets.
        if (!config.isEnabled()) {
            return;
        }
        if (started.getAndSet(true)) {
            PluginLog.warning("PluginManager", "is started!!!");
            return;
        }

        final PluginLoadCallback callback = new PluginLoadCallback();

        PluginEnvironment.getExecutor().execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 505, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs loadAllPlugins in install mode on the executor, and the finally block calls
                // events.finish even if loading throws.
                try {
                    PluginManager.loadPluginsFor(PluginManager.this, callback, true);
                } finally {
                    PluginManager.getEvents(PluginManager.this).finish();
                }
            }
        });
    }

    public void startLoadAll() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!config.isEnabled()) {
            return;
        }
        // A call before initialisation only logs a warning and leaves started clear, so it can be
        // repeated once initDebugReceiver has run.
        if (!initialized.get()) {
            PluginLog.warning("PluginManager", "not init!!!");
        } else if (started.getAndSet(true)) {
            PluginLog.warning("PluginManager", "is started!!!");
        } else {

            final PluginLoadCallback callback = new PluginLoadCallback();

            PluginEnvironment.getExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 504, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        // Load mode: loadAllPlugins hands the list to callback, which installs
                        // records not yet installed and loads the rest, and events.finish runs
                        // whatever happens.
                        PluginManager.loadPluginsFor(PluginManager.this, callback, false);
                    } finally {
                        PluginManager.getEvents(PluginManager.this).finish();
                    }
                }
            });
        }
    }

    public File getPluginDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 500, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Comes straight from the config, not from the installed-plugin store's work directory.
        return config.getPluginDir();
    }

    public PluginRecord getPlugin(String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName}, this, patchRedirect, false, 499, new Class[]{String.class}, PluginRecord.class);
        if (result.isSupported) {
            return (PluginRecord) result.result;
        }
        // Returns whatever PluginRegistry holds for the package name.
        return registry.getPlugin(packageName);
    }

    /**
     * Callback for the load-mode run: installed records are loaded, and others go through
     * installPlugin, which loads them afterwards if they should be loaded. Both paths use the
     * singleton, so init must already have set instance.
     */
    public static class PluginLoadCallback implements ListCallback {
        public static ChangeQuickRedirect patchRedirect;

        public boolean installAll(List<PluginRecord> records) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{records}, this, patchRedirect, false, 508, new Class[]{List.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            for (PluginRecord plugin : records) {
                if (plugin.isInstalled()) {
                    PluginManager.callLoadPlugin(PluginManager.getInstance(), plugin);
                } else {
                    PluginManager.callInstallPlugin(PluginManager.getInstance(), plugin);
                }
            }
            // Returns true whatever each install or load did, since their failures are reported
            // through events.
            return true;
        }

        @Override
        public boolean run(Object list) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 509, new Class[]{Object.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // The untyped run from ListCallback casts its argument to a list and delegates to
            // installAll.
            return installAll((List) list);
        }
    }

    /**
     * Reports one plugin's download to the load listener and, when the downloaded file passes the
     * MD5 check, installs it through the singleton manager.
     */
    public static class DownloadListener implements Downloader.DownloadCallback {
        public static ChangeQuickRedirect patchRedirect;
        public final PluginLoadListener listener;
        public final PluginRecord plugin;

        public DownloadListener(PluginRecord plugin, PluginLoadListener listener) {
            this.plugin = plugin;
            this.listener = listener;
        }

        @Override
        public void start() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 510, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            listener.startDownloadPlugin(plugin);
        }

        @Override
        public void onProgress(long s, long e) {
            Object[] args = new Object[2];
            args[0] = Long.valueOf(s);
            args[1] = Long.valueOf(e);
            ChangeQuickRedirect redirect = patchRedirect;
            Class[] types = new Class[2];
            types[0] = Long.TYPE;
            types[1] = Long.TYPE;
            if (PatchProxy.proxy(args, this, redirect, false, 511, types, Void.TYPE).isSupported) {
                return;
            }
            // Only the first value is logged, and neither value changes any state.
            PluginLog.verbose("BgcPlugin", "download progress '%d'", Long.valueOf(s));
        }

        @Override
        public void onComplete(final File file) {
            if (PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 512, new Class[]{File.class}, Void.TYPE).isSupported) {
                return;
            }
            // Completion on the main thread is re-posted to the executor and handled by calling
            // onComplete again from there.
            if (PluginEnvironment.isMainThread()) {
                PluginEnvironment.getExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 514, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        DownloadListener.this.onComplete(file);
                    }
                });
                return;
            }
            try {
                // Order matters: the old plugin files are deleted, the download is copied to the
                // plugin's apk path, and the digest is taken from that copy, so it checks the file
                // that will be installed.
                plugin.delete();  // 清理旧的插件文件
                File tempFile = plugin.getApkFile();
                FileUtils2.copyFile(file, tempFile);  // 拷贝插件apk到安装目录
                String md5 = MD5.digest(tempFile).toString();
                // 检测是否一样
                if (!TextUtils.equals(md5, plugin.getMd5())) {  // 删除之前已经下载的
                    FileUtils2.deleteFile(file);
                    FileUtils2.deleteFile(tempFile);
                    onError(new PluginMd5Exception());
                    return;
                }
            } catch (Throwable err) {
                err.printStackTrace();
                listener.downloadPluginFailed(plugin, PluginException.convert(err));
                return;
            }  // 校验通过
            // Only a matching digest gets here; the record is then installed through the
            // singleton, and installPlugin loads it if it should be loaded.
            listener.downloadPluginSuccess(plugin);
            PluginManager.callInstallPlugin(PluginManager.getInstance(), plugin); // 安装
        }

        @Override
        public void onError(Exception error) {
            if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, 513, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                return;
            }
            // Also reached on an MD5 mismatch; the error goes to the listener as a download
            // failure.
            listener.downloadPluginFailed(plugin, error);
        }
    }
}
