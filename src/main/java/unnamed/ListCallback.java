package unnamed;

import com.base.bgcplugin.exception.PluginException;

/**
 * Takes the list of plug-ins to handle once PluginManager has built it.
 */
public interface ListCallback<T> {
    boolean run(T list) throws PluginException;
}
