/*
 * Fans out every plugin lifecycle callback to an ordered list of listeners while acting itself as
 * a single PluginLoadListener. The constructor registers a DefaultPluginListener first and the
 * caller's listener second, so the built-in listener receives each event before the caller's.
 * Every dispatch method holds the list's lock while it walks the list and calls each listener in
 * turn with the same arguments. Each method first offers the call to PatchProxy and stops there
 * when the result reports isSupported.
 */
package unnamed;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.exception.PluginException;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个派发listener的listener
 *
 */
public class PluginListenerDispatcher implements PluginLoadListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The order of insertion is the order of delivery; the initial capacity of 8 is only a sizing
     * hint.
     */
    public final List<PluginLoadListener> listeners = new ArrayList<PluginLoadListener>(8);

    public PluginListenerDispatcher(PluginLoadListener listener) {
        // Registering the default listener first makes it receive each event before the caller's
        // listener.
        addListener(new DefaultPluginListener());
        addListener(listener);
    }

    public void addListener(PluginLoadListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 821,
                new Class[]{PluginLoadListener.class}, void.class).isSupported) {
            return;
        }
        // Null listeners and listeners already present, as judged by equals, are dropped, so
        // adding the same listener twice still delivers each event to it once.
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public void onFailure(Throwable cause) {
        if (PatchProxy.proxy(new Object[]{cause}, this, changeQuickRedirect, false, 822, new Class[]{Throwable.class},
                void.class).isSupported) {
            return;
        }
        // A listener that throws stops delivery to every listener after it, and the exception
        // reaches the caller. Listeners must not call addListener from inside a callback, because
        // changing the list during the for-each loop makes the iterator throw
        // ConcurrentModificationException.
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.onFailure(cause);
            }
        }
    }

    @Override
    public void onListLoaded(ArrayList<PluginRecord> result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 823, new Class[]{ArrayList.class},
                void.class).isSupported) {
            return;
        }
        // The same ArrayList instance goes to every listener, so a change made by an earlier
        // listener is seen by the later ones.
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.onListLoaded(result);
            }
        }
    }

    @Override
    public void startLoadPlugin(PluginRecord plugin) {
        if (PatchProxy.proxy(new Object[]{plugin}, this, changeQuickRedirect, false, 824,
                new Class[]{PluginRecord.class}, void.class).isSupported) {
            return;
        }
        // Listeners receive the record in registration order; the dispatcher keeps no per-plugin
        // state of its own.
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.startLoadPlugin(plugin);
            }
        }
    }

    @Override
    public void loadPluginSuccess(PluginRecord plugin) {
        if (PatchProxy.proxy(new Object[]{plugin}, this, changeQuickRedirect, false, 825,
                new Class[]{PluginRecord.class}, void.class).isSupported) {
            return;
        }
        // Every event is delivered under the same lock, so a notification from another thread
        // waits until this loop ends.
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.loadPluginSuccess(plugin);
            }
        }
    }

    @Override
    public void loadPluginFailed(PluginRecord plugin, PluginException e) {
        if (PatchProxy.proxy(new Object[]{plugin, e}, this, changeQuickRedirect, false, 826,
                new Class[]{PluginRecord.class, PluginException.class}, void.class).isSupported) {
            return;
        }
        // The PluginException is passed to all listeners as the same object, not copied.
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.loadPluginFailed(plugin, e);
            }
        }
    }

    @Override
    public void installPluginSuccess(PluginRecord p) {
        if (PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, 828,
                new Class[]{PluginRecord.class}, void.class).isSupported) {
            return;
        }
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.installPluginSuccess(p);
            }
        }
    }

    @Override
    public void startInstallPlugin(PluginRecord p) {
        if (PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, 827,
                new Class[]{PluginRecord.class}, void.class).isSupported) {
            return;
        }
        // Forwarded with the record unchanged, like the success and failure events that may follow
        // for the same plugin.
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.startInstallPlugin(p);
            }
        }
    }

    @Override
    public void downloadPluginSuccess(PluginRecord result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 833,
                new Class[]{PluginRecord.class}, void.class).isSupported) {
            return;
        }
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.downloadPluginSuccess(result);
            }
        }
    }

    @Override
    public void startDownloadPlugin(PluginRecord update) {
        if (PatchProxy.proxy(new Object[]{update}, this, changeQuickRedirect, false, 832,
                new Class[]{PluginRecord.class}, void.class).isSupported) {
            return;
        }
        // The record is forwarded as given; the parameter name update does not change what is
        // passed.
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.startDownloadPlugin(update);
            }
        }
    }

    @Override
    public void onPrepared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 831, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Events without arguments are forwarded the same way, with one call per registered
        // listener.
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.onPrepared();
            }
        }
    }

    @Override
    public void installPluginFailed(PluginRecord pluginRecord, PluginException e) {
        if (PatchProxy.proxy(new Object[]{pluginRecord, e}, this, changeQuickRedirect, false, 829,
                new Class[]{PluginRecord.class, PluginException.class}, void.class).isSupported) {
            return;
        }
        // Passes the record and the exception unchanged, as installPluginSuccess passes its
        // record.
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.installPluginFailed(pluginRecord, e);
            }
        }
    }

    @Override
    public void unInstallPlugin(PluginRecord pluginRecord, PluginException e) {
        if (PatchProxy.proxy(new Object[]{pluginRecord, e}, this, changeQuickRedirect, false, 830,
                new Class[]{PluginRecord.class, PluginException.class}, void.class).isSupported) {
            return;
        }
        // Takes a record and a PluginException like the failure callbacks and forwards both
        // unchanged.
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.unInstallPlugin(pluginRecord, e);
            }
        }
    }

    @Override
    public void downloadPluginFailed(PluginRecord m, Exception e) {
        if (PatchProxy.proxy(new Object[]{m, e}, this, changeQuickRedirect, false, 834,
                new Class[]{PluginRecord.class, Exception.class}, void.class).isSupported) {
            return;
        }
        // The cause here is a plain Exception rather than a PluginException and is passed through
        // as given.
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.downloadPluginFailed(m, e);
            }
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 835, new Class[0],
                void.class).isSupported) {
            return;
        }
        // The listeners stay registered after finish, so any later event still reaches them.
        synchronized (listeners) {
            for (PluginLoadListener pluginLoadListener : listeners) {
                pluginLoadListener.finish();
            }
        }
    }
}
