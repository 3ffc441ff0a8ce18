/*
 * DexClassLoader for one module. It exposes findClass publicly so ModuleClassLoader can search
 * this dex directly, and it forwards dispatcher and module lookups to the registry.
 */
package cn.uc.gamesdk.sa.plugin;

import cn.uc.gamesdk.sa.iface.IClassLoader;
import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.IModuleInfo;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader implements IClassLoader {

    private ModuleRegistry registry;

    public PluginClassLoader(String dexPath, String optimizedDirectory,
                             String libraryPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, libraryPath, parent);
    }

    /**
     * Must be called before getDispatcher or getModuleInfo, which dereference the registry.
     */
    public void setRegistry(ModuleRegistry registry) {
        this.registry = registry;
    }

    @Override
    public Class findClass(String className) throws ClassNotFoundException {
        return super.findClass(className);
    }

    public IDispatcher getDispatcher(String function) {
        return registry.getDispatcher(function);
    }

    public IModuleInfo getModuleInfo(String packageName) {
        return registry.getModuleInfo(packageName);
    }
}
