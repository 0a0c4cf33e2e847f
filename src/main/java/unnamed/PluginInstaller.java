/*
 * Validates, loads, saves and removes locally stored plugin records, with PluginRepository
 * persisting them as FingerprintRecord entries and PluginLoadListener receiving failures and
 * uninstalls. loadAndSortPlugins reads every stored record and keeps those that pass tryInstall
 * (local file present, matching build fingerprint) and load through a PluginLoader. It groups the
 * kept ones by plugin id, newest version first, and purges the rest from the repository.
 * installPlugins wraps PluginRecords as FingerprintRecords and saves them, and uninstallPlugins
 * deletes each plugin and its stored entry. Each method other than the constructor and
 * checkPluginKey first consults PatchProxy and returns the proxied result when isSupported is set.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.exception.LocalStoreException;
import com.base.bgcplugin.exception.PluginException;
import com.base.bgcplugin.exception.PluginFingerprintException;
import com.base.bgcplugin.framework.InstalledPluginManager;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginInstaller {

    // Hot-patch redirect slot checked at the start of each method
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Store of FingerprintRecord entries: loadAndSortPlugins and uninstallPlugins read and remove
     * from it, and installPlugins writes to it.
     */
    public PluginRepository repository;
    /**
     * Receives every failure caught here plus each successful uninstall; it is invoked without a
     * null check, so it must be supplied.
     */
    public PluginLoadListener callback;

    public PluginInstaller(PluginRepository repository, PluginLoadListener callback) {
        this.repository = repository;
        this.callback = callback;
    }

    public Map<String, List<PluginRecord>> loadAndSortPlugins(InstalledPluginManager installedPluginManager, String key) throws LocalStoreException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{installedPluginManager, key}, this, changeQuickRedirect, false, 876,
                new Class[]{InstalledPluginManager.class, String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        PluginEnvironment.verify();
        List<FingerprintRecord> fingerprintRecords = this.repository.loadRecords();
        // A missing or empty store yields null rather than an empty map, so callers must handle
        // null.
        if (fingerprintRecords == null || fingerprintRecords.isEmpty()) {
            return null;
        }
        // Collects the records to purge, sized for the case where every record fails.
        List<FingerprintRecord> repositorySource = new ArrayList<>(fingerprintRecords.size());
        // LinkedHashMap keeps plugin ids in the order their first record passing tryInstall
        // appears in the store.
        Map<String, List<PluginRecord>> pluginMap = new LinkedHashMap<>();
        for (FingerprintRecord fingerprintRecord : fingerprintRecords) {
            if (tryInstall(fingerprintRecord, key)) {
                // The list is created before loading, so an id whose records pass tryInstall but
                // all fail to load still appears in the result with an empty list.
                List<PluginRecord> records = pluginMap.get(fingerprintRecord.pluginId);
                if (records == null) {
                    records = new ArrayList<>();
                    pluginMap.put(fingerprintRecord.pluginId, records);
                }
                try {
                    PluginLoader pluginLoader = new PluginLoader(installedPluginManager);
                    pluginLoader.load(fingerprintRecord.getSource());
                    records.add(pluginLoader);
                    // continue skips the purge step below, so only loaded records stay in the
                    // store.
                    continue;
                } catch (Exception e) {
                    // A load failure is reported and then falls through, so the record is purged
                    // just like one that failed tryInstall.
                    this.callback.onFailure(e);
                }
            }
            // Records that could not be loaded are removed from the store
            repositorySource.add(fingerprintRecord);
        }
        // Purging happens in a single call after the loop, made even when nothing failed.
        this.repository.removeRecords(repositorySource);
        Comparator c = new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // c2 and c are passed to VersionComparator in swapped order, which reverses its
            // ordering for the sort.
            public int compareRecords(PluginRecord c, PluginRecord c2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{c, c2}, this, changeQuickRedirect, false, 882,
                        new Class[]{PluginRecord.class, PluginRecord.class}, int.class);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Newest version first
                return VersionComparator.compare(c2.getVersion(), c.getVersion());
            }

            @Override
            public int compare(Object o, Object o2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{o, o2}, this, changeQuickRedirect, false, 883,
                        new Class[]{Object.class, Object.class}, int.class);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // The casts require the lists to hold only PluginRecord values; only PluginLoader
                // instances are added, and they are PluginRecords.
                return compareRecords((PluginRecord) o, (PluginRecord) o2);
            }
        };
        for (Map.Entry<String, List<PluginRecord>> entry : pluginMap.entrySet()) {
            // Sorting happens after purging, so index 0 of every list is that plugin's newest
            // loaded version.
            Collections.sort(entry.getValue(), c);
        }
        return pluginMap;
    }

    public void installPlugin(PluginRecord pluginRecord) throws LocalStoreException {
        if (PatchProxy.proxy(new Object[]{pluginRecord}, this, changeQuickRedirect, false, 874, new Class[]{PluginRecord.class},
                void.class).isSupported) {
            return;
        }
        // Delegates to the list form, so single and batch installs both persist through one
        // saveRecords call.
        installPlugins(Collections.singletonList(pluginRecord));
    }

    public void installPlugins(List<PluginRecord> records) throws LocalStoreException {
        if (PatchProxy.proxy(new Object[]{records}, this, changeQuickRedirect, false, 875, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        // Each PluginRecord is converted to its stored form, and saveRecords receives them in
        // input order.
        List fingerprintUpdateRecords = new ArrayList(records.size());
        for (PluginRecord record : records) {
            fingerprintUpdateRecords.add(new FingerprintRecord(record));
        }
        this.repository.saveRecords(fingerprintUpdateRecords);
    }

    public void uninstallPlugin(PluginRecord pluginRecord, PluginException ex) {
        if (PatchProxy.proxy(new Object[]{pluginRecord, ex}, this, changeQuickRedirect, false, 877,
                new Class[]{PluginRecord.class, PluginException.class}, void.class).isSupported) {
            return;
        }
        // A null record returns early, before any list is built.
        if (pluginRecord == null) {
            return;
        }
        uninstallPlugins(Collections.singletonList(pluginRecord), Collections.singletonList(ex));
    }

    public void uninstallPlugins(List<PluginRecord> records, List<PluginException> exceptions) {
        if (PatchProxy.proxy(new Object[]{records, exceptions}, this, changeQuickRedirect, false, 878,
                new Class[]{List.class, List.class}, void.class).isSupported) {
            return;
        }
        if (records != null && !records.isEmpty()) {
            // Starts empty so that a failed load still lets plugin files be deleted; their store
            // entries are then not found and not removed.
            List fingerprintRecords = Collections.emptyList();
            try {
                fingerprintRecords = this.repository.loadRecords();
            } catch (PluginException e) {
                e.printStackTrace();
            }
            List fingerprintDeleteRecords = new ArrayList(records.size());
            for (int i = 0; i < records.size(); i++) {
                PluginRecord pluginRecord = (PluginRecord) records.get(i);
                try {
                    pluginRecord.delete();
                    // Defaults to a PluginException with message "normal" when no reason exists at
                    // this index, e.g. two records with one exception give the second record the
                    // default.
                    PluginException exception = new PluginException("normal");
                    if (exceptions.size() > i && exceptions.get(i) != null) {
                        exception = (PluginException) exceptions.get(i);
                    }
                    this.callback.unInstallPlugin(pluginRecord, exception);
                } catch (PluginException e2) {
                    // A failed delete is reported, but the store entry is still looked up and
                    // removed below.
                    this.callback.onFailure(e2);
                }
                // Matching relies on FingerprintRecord equality; the instance returned by
                // loadRecords is the one removed, not the freshly built one.
                int indexOf = fingerprintRecords.indexOf(new FingerprintRecord(pluginRecord));
                if (indexOf >= 0) {
                    fingerprintDeleteRecords.add((FingerprintRecord) fingerprintRecords.get(indexOf));
                }
            }
            try {
                // Store entries are removed in one call after every record has been processed.
                this.repository.removeRecords(fingerprintDeleteRecords);
            } catch (PluginException e3) {
                this.callback.onFailure(e3);
            }
        }
    }

    public final void checkFingerprint(FingerprintRecord fingerprintRecord) throws PluginFingerprintException {
        if (PatchProxy.proxy(new Object[]{fingerprintRecord}, this, changeQuickRedirect, false, 881,
                new Class[]{FingerprintRecord.class}, void.class).isSupported) {
            return;
        }
        // TextUtils.equals compares by content and treats two nulls as equal; any difference from
        // the running build's fingerprint rejects the record.
        if (!TextUtils.equals(Build.FINGERPRINT, fingerprintRecord.fingerprint)) {
            throw new PluginFingerprintException();
        }
    }

    public final void checkPluginKey(FingerprintRecord record, String key) {
    }

    public final void checkLocalFile(PluginRecord pluginRecord) throws LocalStoreException {
        if (PatchProxy.proxy(new Object[]{pluginRecord}, this, changeQuickRedirect, false, 880,
                new Class[]{PluginRecord.class}, void.class).isSupported) {
            return;
        }
        // A missing file on disk becomes a LocalStoreException, which tryInstall reports.
        if (!pluginRecord.getFile().exists()) {
            throw new LocalStoreException("local file not found");
        }
    }

    /**
     * Runs the file, fingerprint and key checks in that order and stops at the first exception.
     * Catching Throwable means any error, including one from a null record or source, is reported
     * and turned into false instead of propagating.
     */
    public final boolean tryInstall(FingerprintRecord fingerprintRecord, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fingerprintRecord, key}, this, changeQuickRedirect, false, 879,
                new Class[]{FingerprintRecord.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            checkLocalFile(fingerprintRecord.getSource());
            checkFingerprint(fingerprintRecord);
            checkPluginKey(fingerprintRecord, key);
            return true;
        } catch (Throwable e) {
            this.callback.onFailure(e);
            return false;
        }
    }
}
