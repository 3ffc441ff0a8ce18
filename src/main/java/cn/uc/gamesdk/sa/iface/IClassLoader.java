/*
 * Finds a module's dispatcher by function, or a module's info by package.
 */
package cn.uc.gamesdk.sa.iface;

public interface IClassLoader {
    IDispatcher getDispatcher(String function);

    IModuleInfo getModuleInfo(String packageName);
}
