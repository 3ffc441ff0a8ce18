/*
 * Singleton that finds installed plugin packages through PluginInstaller and wraps each as a
 * PluginInfo keyed by package name. It also checks or clears cached dex files, builds a class
 * loader per module, and serves as the ModuleRegistry those loaders query. init drives the path:
 * dirs, installer, process-id record, package lookup, checksum check, loading of the root module
 * and its dependencies, Dispatcher creation, then an asynchronous checksum save. modulesByPackage
 * is the shared state. Lookups return null before a successful init, and release empties it after
 * sending "unplug" to the dispatchers.
 */
package cn.uc.gamesdk.sa.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.util.PluginDispatchers;
import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.logs.ShellLogger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CountDownLatch;

public class PluginManager implements ModuleRegistry {

    private static final String MODULES_REL_PATH = "ucgamesdk" + File.separator + "modules";
    private static final String SDK_DIR_NAME = "ucgamesdk";
    private static final String MODULES_DIR_NAME = "modules";
    private static final String DOWNLOAD_DIR_NAME = "modules_download";
    private static final String PREFS_NAME = "cn.uc.gamesdk.pref";
    public static final String INIT_FAILED_TIMES_KEY = "cn.uc.gamesdk.init.failed.times";
    public static final String LAST_PROCESS_ID_KEY = "cn.uc.gamesdk.last.process.id";

    public static final String INIT_PLUGIN = "cn.uc.gamesdk.sa.plugin.init";
    private static final String LOG_PLUGIN = "cn.uc.gamesdk.sa.plugin.log";
    private static final String ROOT_PLUGIN = "cn.uc.gamesdk.sa.plugin.root";

    private static final int MAX_INIT_FAILURES = 3;

    private static PluginManager instance = null;
    private LoadListener listener;
    private PluginInstaller installer;
    private Map loadedPackages;
    Context mContext;
    private String installDir;

    String downloadCacheDir;
    String cacheDir;
    private Map modulesByPackage;
    private boolean newProcess = false;

    ModuleClassLoader moduleClassLoader;

    /**
     * Creation is synchronized on the class so concurrent first calls share one instance.
     */
    public static PluginManager getInstance() {
        synchronized (PluginManager.class) {
            if (instance == null) {
                instance = new PluginManager();
            }
        }
        return instance;
    }

    /**
     * Loads the root module's Dispatcher class and constructs it with the context. The instance is
     * not kept here. Any reflection or constructor error is logged and reported as false.
     */
    @SuppressLint("NewApi")
    private boolean initDispatcher(PluginClassLoader classLoader) {
        try {
            Class cls = classLoader.loadClass(ROOT_PLUGIN + ".Dispatcher");
            Constructor<IDispatcher> pConstructor = (Constructor<IDispatcher>) cls.getConstructor(new Class[]{Context.class});
            pConstructor.newInstance(mContext);
            return true;
        } catch (Exception e) {
            ShellLogger.logFormatted("", "setGlobalContext", "INNER", "", e, 2);
            return false;
        }
    }

    /**
     * Walks dependencies depth first into an insertion-ordered map. containsKey skips packages
     * already collected, which also stops cycles. For example, if root depends on A and A on B,
     * the map gets A then B. Every named dependency must be present in modulesByPackage, since the
     * looked-up value is recursed into.
     */
    private void collectDependencies(PluginInfo info, Map collector) {
        String depends[] = info.getDepends();
        for (String s : depends) {
            if (collector.containsKey(s)) {
                continue;
            }
            PluginInfo value = (PluginInfo) modulesByPackage.get(s);
            collector.put(s, value);
            collectDependencies(value, collector);
        }
    }

    private boolean loadAll(Collection moduleInfos, ClassLoader parent) {
        // Below API 14 each loader is built serially on the calling thread, without a latch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            for (Iterator iterator = moduleInfos.iterator(); iterator.hasNext(); ) {
                PluginInfo info = (PluginInfo) iterator.next();
                new ModuleLoadTask(this, info, parent, null).run();
            }
            return true;
        }

        int count = moduleInfos.size();
        // One thread per module, with the latch sized to the module count. await returns once
        // every task has counted down, and an empty collection returns at once. Interruption of
        // the wait reports failure.
        CountDownLatch latch = new CountDownLatch(count);
        List threads = new ArrayList(count);
        for (Iterator iterator = moduleInfos.iterator(); iterator.hasNext(); ) {
            PluginInfo info = (PluginInfo) iterator.next();
            Thread thread = new Thread(new ModuleLoadTask(this, info, parent, latch));
            threads.add(thread);
        }
        for (Iterator iterator = threads.iterator(); iterator.hasNext(); ) {
            Thread thread = (Thread) iterator.next();
            thread.start();
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void initDirs() {
        // For example, the install dir is <data dir>/ucgamesdk/modules and the caches are <cache
        // dir>/modules and <cache dir>/modules_download. None of them has a trailing separator, as
        // ChecksumVerifier requires.
        installDir = mContext.getFilesDir().getParent() + File.separator + MODULES_REL_PATH;
        cacheDir = mContext.getCacheDir() + File.separator + MODULES_DIR_NAME;
        downloadCacheDir = mContext.getCacheDir() + File.separator + DOWNLOAD_DIR_NAME;
    }

    /**
     * Saving this process id makes isNewProcess return false for later init calls within the same
     * process.
     */
    private void recordProcessId() {
        SharedPreferences sharedpreferences = getPrefs(mContext);
        Assertions.assertTrue(sharedpreferences != null);
        sharedpreferences.edit().putInt(LAST_PROCESS_ID_KEY, android.os.Process.myPid()).commit();
    }

    private String getDownloadDir() {
        return mContext.getFilesDir().getParent() + File.separator + SDK_DIR_NAME + File.separator + DOWNLOAD_DIR_NAME;
    }

    /**
     * Reads the stored failure count, defaulting to 0. It is true at 3 or more, so a count of 2
     * gives false and 3 gives true. The result is handed to the installer.
     */
    private boolean exceedsInitFailures() {
        int times = getPrefs(mContext).getInt(INIT_FAILED_TIMES_KEY, 0);
        boolean exceeds = times >= MAX_INIT_FAILURES;
        if (exceeds) {
            Assertions.assertTrue(false);
        }
        return exceeds;
    }

    /**
     * Each module is keyed by its own package name rather than the loaded map's key. It is marked
     * as downloaded when its source dir contains "modules_download". The method always returns
     * true.
     */
    private boolean buildModuleInfos() {
        modulesByPackage = new HashMap();
        Iterator iterator = loadedPackages.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            PackageInfo packageInfo = (PackageInfo) entry.getValue();

            PluginInfo pluginInfo = new PluginInfo(packageInfo);
            boolean fromDownload = packageInfo.applicationInfo.sourceDir.contains(DOWNLOAD_DIR_NAME);
            pluginInfo.setFromDownload(fromDownload);
            modulesByPackage.put(packageInfo.packageName, pluginInfo);
        }
        return true;
    }

    /**
     * Only the root module and what it depends on are loaded; other installed modules get no class
     * loader here.
     */
    private boolean loadModules() {

        File dexDir = new File(cacheDir);
        if (!dexDir.exists() && !dexDir.mkdirs()) {
            Assertions.assertTrue(false);
            return false;
        }

        boolean result = true;
        // Every module loader gets ModuleClassLoader as parent, so a class from another module
        // resolves by package prefix. Other classes fall through to this class's own loader.
        ClassLoader parent = getClass().getClassLoader();
        moduleClassLoader = new ModuleClassLoader(parent, this);

        // The root package must be installed, since collectDependencies reads its depends list.
        PluginInfo root = (PluginInfo) modulesByPackage.get(ROOT_PLUGIN);
        Map loadList = new LinkedHashMap();
        collectDependencies(root, loadList);
        // initDispatcher below needs the root's class loader.
        loadList.put(ROOT_PLUGIN, root);

        result = loadAll(loadList.values(), moduleClassLoader);
        if (!result) {
            Assertions.assertTrue(false);
            return result;
        }

        // Creates the root Dispatcher with the context; init fails without it.
        return initDispatcher((PluginClassLoader) root.getClassLoader());
    }

    /**
     * The raw package map is always dropped. The module map survives only on success, because
     * registry lookups and class routing read it afterwards.
     */
    private void resetState(boolean success) {
        loadedPackages = null;
        if (!success) {
            modulesByPackage = null;
        }
    }

    /**
     * A stored id of 0 (the default) or any id other than the current pid counts as a new process.
     */
    public static boolean isNewProcess(Context context) {
        SharedPreferences sharedpreferences = getPrefs(context);
        Assertions.assertTrue(sharedpreferences != null);
        return sharedpreferences.getInt(LAST_PROCESS_ID_KEY, 0) != android.os.Process.myPid();
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the first module, in map value order, that lists the function. It returns null
     * before init or after a failed init.
     */
    private PluginInfo findModuleForFunction(String function) {
        Collection collection = getModules();
        if (collection == null) {
            return null;
        }
        for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
            PluginInfo pluginInfo = (PluginInfo) iterator.next();
            if (pluginInfo.hasFunction(function)) {
                return pluginInfo;
            }
        }

        return null;
    }

    public Collection getModules() {
        return modulesByPackage != null ? modulesByPackage.values() : null;
    }

    /**
     * Non-root, non-utils dispatchers receive "unplug" first, then the module map is emptied but
     * kept non-null, so getModules afterwards returns an empty collection.
     */
    public void release() {
        List dispatchers = getAllDispatchers();
        IDispatcher dispatcher;
        if (dispatchers != null) {
            for (Iterator it = dispatchers.iterator(); it.hasNext(); ) {
                dispatcher = (IDispatcher) it.next();
                dispatcher.invoke("unplug", null, null, null);
            }
        }
        if (modulesByPackage != null) {
            modulesByPackage.clear();
        }
        PluginDispatchers.clear();
        installer = null;
    }

    public IDispatcher getLogDispatcher() {
        if (modulesByPackage == null) {
            return null;
        }
        PluginInfo info = (PluginInfo) modulesByPackage.get(LOG_PLUGIN);
        return info != null ? PluginDispatchers.getDispatcher(info) : null;
    }

    public List getAllDispatchers() {
        if (modulesByPackage == null) {
            return null;
        }
        // Copies the values so removing entries leaves the module map untouched. Packages ending
        // in ".utils" or ".root", such as the root plugin, are left out.
        List list = new ArrayList(modulesByPackage.values());

        for (Iterator it = list.iterator(); it.hasNext(); ) {
            PluginInfo info = (PluginInfo) it.next();
            String packageName = info.getPackageName();
            if (packageName.endsWith(".utils") || packageName.endsWith(".root")) {
                it.remove();
            }
        }

        return PluginDispatchers.getDispatchers(list);
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Requires init to have created the installer. It is true only for the STATE_MERGED_OLD state.
     */
    public boolean isReady() {
        return installer.getState() == PluginInstaller.STATE_MERGED_OLD;
    }

    /**
     * Order matters: dirs first, then installer, then process id, then package lookup. Caches are
     * cleared when the installer state is STATE_FROM_ASSETS, else verified, and always before
     * loading so bad dex files are removed first. Checksums are saved only after a successful load.
     */
    public boolean init(Context context) {
        boolean success = false;
        mContext = context;
        initDirs();
        installer = new PluginInstaller(MODULES_REL_PATH, installDir, getDownloadDir());
        // Only the first init in a process records the pid.
        newProcess = isNewProcess(mContext);
        if (newProcess) {
            recordProcessId();
        }
        boolean exceedFailedTimes = exceedsInitFailures();
        // No packages means failure, and that early return skips resetState.
        loadedPackages = installer.getPlugins(context, newProcess, exceedFailedTimes);
        if (loadedPackages == null || loadedPackages.isEmpty()) {
            return success;
        }
        if (listener != null) {
            // The listener sees the raw packages before module infos are built or any dex is
            // checked.
            listener.onModulesLoaded(loadedPackages);
        }
        if (buildModuleInfos()) {
            ChecksumVerifier verifier = new ChecksumVerifier(cacheDir, downloadCacheDir);
            // In STATE_FROM_ASSETS every cached dex and checksum list is wiped. Otherwise only
            // stale or unrecorded dex files are removed.
            if (installer.getState() == PluginInstaller.STATE_FROM_ASSETS) {
                verifier.clearCaches();
            } else {
                verifier.verifyDexFiles(modulesByPackage);
            }
            success = loadModules();
            if (success) {
                verifier.saveChecksumsAsync(modulesByPackage);
            }
        }
        resetState(success);
        return success;
    }

    public IDispatcher getDispatcher(String function) {
        PluginInfo pluginInfo = findModuleForFunction(function);
        return pluginInfo != null ? PluginDispatchers.getDispatcher(pluginInfo) : null;
    }

    /**
     * Reads the map without a null check, so it is only usable after a successful init.
     * getModuleByPackage is the null-tolerant form.
     */
    public PluginInfo getModuleInfo(String packageName) {
        return (PluginInfo) modulesByPackage.get(packageName);
    }

    public PluginInfo getModuleByPackage(String packageName) {
        return modulesByPackage == null ? null : (PluginInfo) modulesByPackage.get(packageName);
    }

    /**
     * Returns the first entry whose package name prefixes the class name. For example,
     * "cn.uc.gamesdk.sa.plugin.log.Foo" matches the log plugin. When two package names both prefix
     * a name, the winner depends on HashMap order.
     */
    public PluginInfo getModuleForClassName(String className) {
        if (modulesByPackage == null) {
            return null;
        }
        Iterator iterator = modulesByPackage.entrySet().iterator();
        Entry entry;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            entry = (Entry) iterator.next();
        } while (!className.startsWith((String) entry.getKey()));

        return (PluginInfo) entry.getValue();
    }

}
