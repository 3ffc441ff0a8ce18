/*
 * Runnable that builds one module's DexClassLoader in the matching cache dir and attaches it to
 * the module's PluginInfo. It optionally counts down a shared latch so PluginManager.loadAll can
 * wait until all loaders exist.
 */
package cn.uc.gamesdk.sa.plugin;

import android.content.res.AssetManager;

import cn.uc.gamesdk.sa.util.FileUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

class ModuleLoadTask implements Runnable {

	final PluginManager manager;
	private PluginInfo module;
	private ClassLoader parentLoader;
	private CountDownLatch latch;

	ModuleLoadTask(PluginManager manager, PluginInfo module, ClassLoader parentLoader, CountDownLatch latch) {
		this.manager = manager;
		this.module = module;
		this.parentLoader = parentLoader;
		this.latch = latch;
	}

	/**
	 * Chooses the download cache when the apk path contains "modules_download", else the normal
	 * cache. The result always ends with a separator.
	 */
	private String getTargetDir() {
		String target;

		if (module.getApkPath().contains("modules_download")) {
			target = manager.downloadCacheDir;
		} else {
			target = manager.cacheDir;
		}

		if (!target.endsWith(File.separator)) {
			target = target + File.separator;
		}

		return target;
	}

	@Deprecated
	private void addAssetPathLegacy() {
		AssetManager amgr = manager.mContext.getAssets();
		try {
			Method method = amgr.getClass().getMethod("addAssetPath", new Class[] { String.class });
			method.invoke(amgr, new Object[] { module.getApkPath() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		String targetDir = getTargetDir();
		FileUtils.mkdirs(targetDir);
		// The cache dir becomes the optimized-dex output dir. There is no native library path, and
		// the parent is the loader passed in, which PluginManager sets to its ModuleClassLoader.
		PluginClassLoader moduleClassLoader = new PluginClassLoader(module.getApkPath(), targetDir, null, parentLoader);
		moduleClassLoader.setRegistry(manager);
		module.setClassLoader(moduleClassLoader);

		if (latch != null) {
			// A null latch means the task runs inline with nobody waiting.
			latch.countDown();
		}
	}

}
