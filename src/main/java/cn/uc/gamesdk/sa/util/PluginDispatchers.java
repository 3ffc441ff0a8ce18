package cn.uc.gamesdk.sa.util;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.plugin.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates each loaded module's Dispatcher (class "Dispatcher" in the module's package, through
 * the module's class loader) and keeps it until clear().
 */
public class PluginDispatchers {
    /**
     * Keyed by package name, so each module gets one Dispatcher, shared by every caller until
     * clear().
     */
    private static final Map<String, IDispatcher> dispatchers = new HashMap<String, IDispatcher>();

    /**
     * Null for a module that is not loaded or has no Dispatcher.
     */
    public static synchronized IDispatcher getDispatcher(PluginInfo info) {
        IDispatcher dispatcher = dispatchers.get(info.getPackageName());
        // A module without a class loader is not loaded. It gets null, and nothing is cached for
        // it.
        if (dispatcher == null && info.getClassLoader() != null) {
            try {
                dispatcher = (IDispatcher) info.getClassLoader()
                        .loadClass(info.getPackageName() + ".Dispatcher").newInstance();
                // Caching happens only after the load and cast both succeed, so a failed attempt
                // is retried on the next call.
                dispatchers.put(info.getPackageName(), dispatcher);
            } catch (Exception e) {
                Assertions.fail(e);
            }
        }
        return dispatcher;
    }

    /**
     * Modules that give no Dispatcher are skipped, so the result can be shorter than infos.
     */
    public static List getDispatchers(List infos) {
        List result = new ArrayList();
        for (Object info : infos) {
            IDispatcher dispatcher = getDispatcher((PluginInfo) info);
            if (dispatcher != null) {
                result.add(dispatcher);
            }
        }
        return result;
    }

    public static synchronized void clear() {
        dispatchers.clear();
    }
}
