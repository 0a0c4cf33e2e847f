/*
 * Holds the known plugin descriptions sorted by version and turns them into PluginHandle objects
 * rooted in the plugin manager's work directory. setPlugins must run before buildPluginHandles,
 * because plugins stays null until then. If a handle cannot be built, the failure is reported
 * through the dispatcher instead of aborting the whole build. Each method first defers to
 * PatchProxy when its result reports isSupported.
 */
package unnamed;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.exception.FileDirCreateException;
import com.base.bgcplugin.framework.InstalledPluginManager;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PluginList {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final InstalledPluginManager pluginManager;
    /**
     * Null until setPlugins is called; afterwards a private copy sorted by version.
     */
    public List<PluginInfo> plugins;

    public PluginList(InstalledPluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    public List<PluginHandle> buildPluginHandles(PluginListenerDispatcher dispatcher) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dispatcher}, this, changeQuickRedirect, false, 526,
                new Class[]{PluginListenerDispatcher.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Presized to the plugin count; plugins that are skipped or fail simply leave the list
        // shorter.
        List<PluginHandle> handles = new ArrayList<PluginHandle>(plugins.size());
        File workDir = pluginManager.getPluginWorkDir();

        for (PluginInfo plugin : plugins) {
            // The constant is on the left of equals, so a plugin with a null status is kept rather
            // than throwing.
            if ("2".equals(plugin.status)) {
                continue; // Skip plugins whose status is "2".
            }

            try {
                handles.add(new PluginHandle(plugin, workDir));
            } catch (FileDirCreateException ex) {
                // A plugin whose directory cannot be created is reported and left out while the
                // loop continues with the rest; other exceptions propagate to the caller.
                dispatcher.onFailure(ex);
            }
        }

        return handles;
    }

    public void setPlugins(List<PluginInfo> plugins) {
        if (PatchProxy.proxy(new Object[]{plugins}, this, changeQuickRedirect, false, 525, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        // Null becomes an empty list, so buildPluginHandles can iterate without a null check.
        if (plugins == null) {
            this.plugins = new ArrayList<PluginInfo>();
        } else {
            // Sorting a copy leaves the caller's list untouched; the order follows
            // VersionComparator.compare applied to each plugin's version.
            this.plugins = new ArrayList<PluginInfo>(plugins);
            Collections.sort(this.plugins, new Comparator<PluginInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public int compareInfos(PluginInfo infoA, PluginInfo infoB) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{infoA, infoB}, this, changeQuickRedirect,
                            false, 527, new Class[]{PluginInfo.class, PluginInfo.class}, int.class);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                    return VersionComparator.compare(infoA.getVersion(), infoB.getVersion());
                }

                @Override
                public int compare(PluginInfo obj1, PluginInfo obj2) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{obj1, obj2}, this, changeQuickRedirect,
                            false, 528, new Class[]{Object.class, Object.class}, int.class);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                    // compare forwards to compareInfos, so each of the two steps passes through
                    // PatchProxy separately.
                    return compareInfos(obj1, obj2);
                }
            });
        }
    }
}
