/*
 * Class loader placed as parent of every module loader. It routes a class name to the module whose
 * package name is its prefix, so modules can resolve one another's classes.
 */
package cn.uc.gamesdk.sa.plugin;

import android.annotation.TargetApi;
import android.os.Build;

import cn.uc.gamesdk.sa.util.Assertions;

import java.util.Collection;
import java.util.Iterator;

/**
 * Delegates a class whose name starts with a module's package name to that module's loader.
 */
public class ModuleClassLoader extends ClassLoader {

	private ModuleRegistry registry;
	
	public ModuleClassLoader(ClassLoader parent, ModuleRegistry registry) {
		super(parent);
		this.registry = registry;
	}

	@SuppressWarnings("rawtypes")
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public Class findClass(String name) throws ClassNotFoundException {
		Collection modules = registry.getModules();
		
		if (modules == null) {
			Assertions.assertTrue(false);
			return getParent().loadClass(name);
		}
		
        Iterator iter = modules.iterator();
		while (iter.hasNext()) {
			PluginInfo module = (PluginInfo) iter.next();
			String packageName = module.getPackageName();
			if (name.startsWith(packageName)) {
				ClassLoader classLoader = module.getClassLoader();
				if (classLoader == null) {
					throw new ClassNotFoundException(name);
				}
				// Calls the module loader's own findClass, which searches only that module's dex.
				// This avoids delegating back up to this loader.
				return ((PluginClassLoader) classLoader).findClass(name);
			}
		}
		return getParent().loadClass(name);
    }
}
