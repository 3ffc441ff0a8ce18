/*
 * Lookups for dispatchers by function, modules by package, and all modules.
 */
package cn.uc.gamesdk.sa.plugin;

import cn.uc.gamesdk.sa.iface.IDispatcher;

import java.util.Collection;

public interface ModuleRegistry {

    IDispatcher getDispatcher(String function);
    PluginInfo getModuleInfo(String packageName);
    Collection getModules();
}
