/*
 * Copies module jars and their encoded entry.xml manifest from the app's assets into the private
 * files directory. It then loads each jar with a chained DexClassLoader and builds a map from each
 * Commands value to the IDispatcher of the module that serves it. creator drives the flow: init
 * fixes paths from CommonVars.context, and check re-extracts the files when the copy is missing or
 * older than the loader. Each module's entry class is then loaded, its odex validated and its
 * getInstance called. All dispatchers are registered before loadSuccess is set, and a failed load
 * wipes the copied files and retries once through reCreate.
 */
package cn.uc.paysdk.dex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.StatFs;
import android.text.TextUtils;

import cn.uc.paysdk.SdkListener;
import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.FileUtil;
import cn.uc.paysdk.common.utils.VersionUtil;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.setting.SdkPreference;
import cn.uc.paysdk.utils.SDKLog;
import cn.uc.paysdk.utils.SDKSecurityUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class DexLoader {
    private static final String ENTRY_XML = "entry.xml";
    private static final String UCPAYSDK = "UCPaySDK";
    private static final String jarFoldername = "jars";
    private static final String optimizeFolderName = "odex";
    /**
     * Singleton held here; getInstance creates it lazily and destroy drops it, so the next
     * getInstance starts with fresh state.
     */
    private static DexLoader _loader = null;
    /*上下文*/
    private Context ctx = null;
    /**
     * Commands value to module name (the name attribute of an entry element), replaced each time
     * xmlParser runs.
     */
    private HashMap cmd2JarMap = null;
    /**
     * Module name to its entry class and jar, kept in manifest order so jars are released and
     * loaded in the order the entry elements appear.
     */
    private LinkedHashMap jar2DispatcherMap = null;
    private String jarAssetPath;
    /**
     * Module name to the IDispatcher instance returned by its entry class's getInstance.
     */
    private HashMap jar2Dispatcher = null;
    /**
     * Commands to IDispatcher map returned by creator and passed to every dispatcher's register
     * call.
     */
    private HashMap dexClassMap = null;
    private String optimizeFolderPath;
    /**
     * Folder the jars and entry.xml are copied into; set by setJarPath, which must run before
     * setXmlPath.
     */
    private String baseUrl;
    private final static String CLASS_NAME = "DexLoader";
    private final static int MAX_RETRY_COUNT = 1;
    /**
     * Only reset by the constructor, so with MAX_RETRY_COUNT of 1 an instance gets one retry in
     * its lifetime unless destroy is called.
     */
    private int retryCount = 0;
    /**
     * Free space in megabytes needed before jars are released; starts at 2 and is replaced by the
     * manifest's minspace value.
     */
    private int minSpace = 2;
    private String xmlPath;
    private boolean loadSuccess = false;
    private AssetManager assetManager = null;
    /**
     * Set by clearRexData once the files have been wiped, then passed to the odex check so it
     * knows the files are freshly extracted.
     */
    private boolean needreBuild = false;

    /**
     * Calls init so context and paths are ready if CommonVars.context is already set; creator
     * calls init again in any case.
     */
    private DexLoader() {
        retryCount = 0;
        this.init();
    }

    /**
     * When needResetUI asks for a reset, wipes the folders, copies entry.xml, parses it and copies
     * every listed jar, returning false at the first step that fails. Otherwise it only parses the
     * copy already on disk. It relies on baseUrl having been set by setJarPath first.
     */
    private boolean check() throws IOException, XmlPullParserException {
        this.setXmlPath();
        if (this.needResetUI()) {
            this.clearRexData(false);
            if (this.releaseXml()) {
                if (this.xmlParser()) {
                    if (this.releaseJar()) {
                        return true;
                    }

                }
            }

            return false;
        } else {
            return this.xmlParser();
        }
    }

    /**
     * Clears the stored resource marker and deletes every plain file in the jar folder and the
     * odex folder, creating either folder if it is missing. The isFile check leaves the odex
     * subfolder inside the jar folder in place.
     */
    private void clearRexData(boolean createRex) {
        SDKLog.d("clearRexData", "资源需要重置");
        SdkPreference.setRexProj("");
        this.setJarPath();
        this.setXmlPath();
        File jarfiles = new File(this.baseUrl);
        if (jarfiles != null) {
            File[] files;
            if (jarfiles.exists()) {
                files = jarfiles.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; ++i) {
                        File file = files[i];
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }
            } else {
                jarfiles.mkdirs();
            }
        }

        jarfiles = new File(this.optimizeFolderPath);
        if (jarfiles != null) {
            if (jarfiles.exists()) {
                File[] files = jarfiles.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; ++i) {
                        File file = files[i];
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }
            } else {
                jarfiles.mkdirs();
            }
        }

        this.needreBuild = true;
    }

    public static synchronized void destroy() {
        _loader = null;
    }

    public static synchronized DexLoader getInstance() {
        if (DexLoader._loader == null) {
            DexLoader._loader = new DexLoader();
        }

        return DexLoader._loader;
    }

    /**
     * The threshold is in megabytes, as getDataDirLeftSpace() returns MB.
     */
    private boolean isAppDataDirLeftSpaceEnough(int thresholdMegabytes) {
        return this.getDataDirLeftSpace() > thresholdMegabytes;
    }

    /**
     * Returns true when entry.xml is missing or empty, or when its ve attribute compares below the
     * loader's own version. If reading or parsing the existing file throws, the result stays
     * false, so check keeps the copy on disk and its own parse reports the error.
     */
    private boolean needResetUI() {
        boolean mustCopyRes = true;
        File xml = new File(this.xmlPath);
        if (xml.exists() && xml.length() != 0L) {
            mustCopyRes = false;
        }

        String xml_ver;
        if (mustCopyRes) {
            if (TextUtils.isEmpty(SdkPreference.getRexProj())) {
                SDKLog.d("needResetUI", "没有进行过资源释放");
            } else {
                SDKLog.e("needResetUI", "已释放的资源文件中缺少entry.xml文件");
            }
        } else {
            try {
                JarEntryParser parser = new JarEntryParser();
                parser.parser(this.xmlPath);
                xml_ver = parser.getVE();
                String dexloader_ver = "4.1.4";
                SDKLog.d("needResetUI", "xml_ver:" + xml_ver + " dexloader_ver:" + dexloader_ver + " ");
                mustCopyRes = VersionUtil.versionCompare(xml_ver, dexloader_ver) < 0;
            } catch (XmlPullParserException e) {
                Logger.markError("init", "init.module_xml_parse_error");
                SDKLog.e("needResetUI", "entry.xml文件XML解析错误!");
            } catch (Throwable e) {
                Logger.markError("init", "init.module_xml_parse_error");
                SDKLog.e("needResetUI", "entry.xml文件XML读取错误!");
            }
        }

        return mustCopyRes;
    }

    /**
     * Discards loaded state and copied files, then calls creator again. The first failure with
     * retryCount 0 retries, and a second failure returns null, which bounds the recursion between
     * creator and reCreate.
     */
    private Map reCreate() {
        this.reset();
        this.clearRexData(false);
        if (this.retryCount < MAX_RETRY_COUNT) {
            ++this.retryCount;
            return this.creator();
        } else {
            SDKLog.e("reCreate", 5025, String.format("达到最大动态加载重试次数：%s,异常停止", new Object[]{Integer.valueOf(MAX_RETRY_COUNT)}));
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private boolean releaseJar() {
        SDKLog.d("releaseJar", "==releaseJar==");
        // Uses the minimum space from the manifest, so xmlParser must have run first.
        if (this.isAppDataDirLeftSpaceEnough(this.minSpace)) {
            Iterator iterator = this.jar2DispatcherMap.keySet().iterator();

            while (iterator.hasNext()) {
                String coreName = (String) iterator.next();
                // Copies each module's entryjar from jarAssetPath in assets to baseUrl, with a 1
                // KB buffer.
                JarEntryParser.DispatcherPath path = (JarEntryParser.DispatcherPath) this.jar2DispatcherMap.get(coreName);
                String entryjar = path.entryjar;
                File f = null;
                InputStream is = null;
                FileOutputStream out = null;

                try {
                    byte[] buffer = new byte[1024];
                    String jarPathInAssets = this.jarAssetPath + entryjar;
                    is = this.assetManager.open(jarPathInAssets);
                    f = new File(this.baseUrl + File.separator + entryjar);
                    f.createNewFile();
                    out = new FileOutputStream(f);

                    int byteCount;
                    while ((byteCount = is.read(buffer)) > 0) {
                        out.write(buffer, 0, byteCount);
                    }

                    is.close();
                    out.close();
                } catch (IOException e) {
                    Logger.markError("init", "init.module_file_no_exist");
                    SDKLog.e("releaseJar", "找不到对应的Jar包,释放失败");
                    // The first failing jar ends the release, and jars copied before it stay on
                    // disk.
                    return false;
                } catch (RuntimeException e) {
                    Logger.markError("init", "init.module_release_failed");
                    e.printStackTrace();
                    return false;
                } finally {
                    FileUtil.closeCloseable(is);
                    FileUtil.closeCloseable(out);
                }
            }

            return true;
        } else {
            Logger.markError("init", "init.module_no_space");
            SDKLog.w("releaseJar", String.format("内存不足%dm，释放jar失败", new Object[]{Integer.valueOf(this.minSpace)}));
            return false;
        }
    }

    private boolean releaseXml() {
        boolean success = false;
        SDKLog.d("releaseXml", "==releaseXML==");
        // The manifest copy only needs more than 1 MB free, whatever the manifest later asks for.
        if (this.isAppDataDirLeftSpaceEnough(1)) {
            InputStream is = null;
            FileOutputStream out = null;
            try {
                byte[] buffer = new byte[1024];
                is = this.assetManager.open(this.jarAssetPath + "entry.xml");
                File xml = new File(this.xmlPath);
                xml.createNewFile();
                out = new FileOutputStream(xml);

                int byteCount;
                while ((byteCount = is.read(buffer)) > 0) {
                    out.write(buffer, 0, byteCount);
                }

                is.close();
                out.close();
                success = true;
            } catch (IOException e) {
                Logger.markError("init", "init.module_xml_parse_error");
                SDKLog.e("releaseXml", "读取entry.xml配置文件失败!");
            } catch (RuntimeException e) {
                Logger.markError("init", "init.module_xml_parse_error");
                e.printStackTrace();
            } finally {
                FileUtil.closeCloseable(is);
                FileUtil.closeCloseable(out);
            }
        } else {
            Logger.markError("init", "init.module_no_space");
            SDKLog.w("releaseXml", "内存不足，释放xml配置文件失败!");
        }

        return success;
    }

    @SuppressWarnings("rawtypes")
    private void reset() {
        this.loadSuccess = false;
        if (this.jar2Dispatcher != null) {
            this.jar2Dispatcher.clear();
            this.jar2Dispatcher = null;
        }

        if (this.dexClassMap != null) {
            this.dexClassMap.clear();
            this.dexClassMap = null;
        }

        SDKLog.d("DexLoader", "重置Dexloader(重置内部变量而不重新release jar包)!");
    }

    private void setJarPath() {
        if (TextUtils.isEmpty(SdkPreference.getRexProj())) {
            this.baseUrl = this.ctx.getFilesDir().getAbsolutePath() + File.separator + "UCPaySDK" + File.separator + "jars";
            SDKLog.d("setJarPath", "使用目录jar->" + this.baseUrl);
        } else {
            this.baseUrl = this.ctx.getFilesDir().getAbsolutePath() + File.separator + "UCPaySDK" + File.separator + "jars";
            SDKLog.d("setJarPath", "使用资源目录jar->" + this.baseUrl);
        }

    }

    private void setXmlPath() {
        // If this ran before setJarPath, baseUrl would still be null and the path would not point
        // into the jar folder.
        this.xmlPath = this.baseUrl + File.separator + "entry.xml";
    }

    @SuppressWarnings("unchecked")
    private boolean xmlParser() throws IOException, XmlPullParserException {
        JarEntryParser parser = new JarEntryParser();
        parser.parser(this.xmlPath);
        this.cmd2JarMap = parser.getMapping();
        this.jar2DispatcherMap = parser.getModuleMap();
        this.minSpace = parser.getMinRequireSpace();
        return true;
    }

    @SuppressLint({"NewApi"})
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map creator() {
        SDKLog.d("creator", "==creator==");
        if (!this.init()) {
            SDKLog.w("DexLoader", "DexLoader初始化失败");
            return null;
        } else {
            SDKLog.d("DexLoader", "DexLoader初始化成功");
            if (this.loadSuccess && this.dexClassMap != null) {
                SDKLog.d("creator", "jar包已经加载成功");
                return this.dexClassMap;
            } else {
                this.reset();
                // A new map is made on every load, so a map returned earlier is not filled by
                // later loads.
                this.dexClassMap = new HashMap();
                // Paths must be fixed before check, which derives xmlPath from baseUrl.
                this.setJarPath();
                try {
                    if (this.check()) {
                        this.jar2Dispatcher = new HashMap();
                        ClassLoader loader = null;
                        Iterator iterator = this.jar2DispatcherMap.keySet().iterator();

                        JarEntryParser.DispatcherPath path;
                        while (iterator.hasNext()) {
                            String coreName = (String) iterator.next();
                            path = (JarEntryParser.DispatcherPath) this.jar2DispatcherMap.get(coreName);
                            String entryClass = path.entryClass;
                            String entryjar = path.entryjar;
                            // For example, "core.jar" becomes "core.dex", which is the optimized
                            // file name checked below. Every occurrence of ".jar" is replaced.
                            String dexName = entryjar.replace(".jar", ".dex");
                            SDKLog.d("creator", "entryClass:" + entryClass + " entryjar:" + entryjar + " coreName:" + coreName + " ");
                            // Each loader's parent is the previous module's loader, starting from
                            // the app's loader, so a module can resolve classes from modules
                            // listed before it in the manifest.
                            loader = this.makeClassLoader(this.baseUrl + File.separator + entryjar, this.optimizeFolderPath, null, loader == null ? this.ctx.getClassLoader() : loader);
                            Class entryClazz = loader.loadClass(entryClass);
                            // Validation only runs when a non-empty optimized file exists, and a
                            // failure restarts the whole load through reCreate.
                            if (new File(this.optimizeFolderPath + File.separator + dexName).length() > 0L && !SDKSecurityUtil.ODexValidate(this.optimizeFolderPath + File.separator + dexName, coreName, this.needreBuild)) {
                                Logger.markError("init", "init.module_md5_error");
                                SDKLog.e("creator", "validate odex maybe modify or load occur error!");
                                return this.reCreate();
                            }

                            // Each entry class must expose a public static no-argument getInstance
                            // whose result implements IDispatcher.
                            Method getInstanceMethod = entryClazz.getMethod("getInstance", new Class[0]);
                            IDispatcher iDispatcher = (IDispatcher) getInstanceMethod.invoke(null, new Object[0]);
                            this.jar2Dispatcher.put(coreName, iDispatcher);
                        }

                        // Every command in the manifest must name a loaded module; otherwise the
                        // ClassNotFoundException thrown below ends the load and triggers a retry.
                        iterator = this.cmd2JarMap.keySet().iterator();

                        while (iterator.hasNext()) {
                            Commands command = (Commands) iterator.next();
                            String jarName = (String) this.cmd2JarMap.get(command);
                            if (this.jar2Dispatcher.containsKey(jarName)) {
                                IDispatcher dispatcher = (IDispatcher) this.jar2Dispatcher.get(jarName);
                                if (dispatcher != null) {
                                    this.dexClassMap.put(command, dispatcher);
                                }
                            } else {
                                throw new ClassNotFoundException();
                            }
                        }

                        // Registration waits until the command map is complete, so every
                        // dispatcher receives every command's dispatcher.
                        iterator = this.jar2Dispatcher.keySet().iterator();

                        while (iterator.hasNext()) {
                            String coreName = (String) iterator.next();
                            IDispatcher dispatcher = (IDispatcher) this.jar2Dispatcher.get(coreName);
                            dispatcher.register(this.ctx, "4.1.4", SdkListener.getSdkListener(), this.dexClassMap);
                        }

                        this.loadSuccess = true;
                        return this.dexClassMap;
                    }
                    return null;
                } catch (ClassNotFoundException e) {
                    Logger.markError("init", "init.module_not_find_entry");
                    SDKLog.e("creator", 5021, "找不到对应jar包入口类");
                } catch (IllegalAccessException e) {
                    Logger.markError("init", "init.module_instance_failure");
                    SDKLog.e("creator", 5022, "创建jar入口类实例失败");
                } catch (IOException e) {
                    Logger.markError("init", "init.module_file_no_exist");
                    SDKLog.e("creator", 5022, e.getMessage());
                } catch (XmlPullParserException e) {
                    Logger.markError("init", "init.module_xml_parse_error");
                    SDKLog.e("creator", 5022, e.getMessage());
                } catch (InvocationTargetException e) {
                    SDKLog.e("creator", 5023, "入口类实例化错误,配置文件错误?");
                } catch (NoSuchMethodException e) {
                    Logger.markError("init", "init.module_not_find_entry");
                    SDKLog.e("creator", 5024, "找不到入口实例方法 getInstance()");
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Only reached from the catch blocks above, so any exception during loading leads
                // to one retry.
                this.loadSuccess = false;
                return this.reCreate();
            }
        }
    }

    public ClassLoader makeClassLoader(String apkFilePath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        return new DexClassLoader(apkFilePath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Free bytes divided by 1048576 gives megabytes; for example, 1024 available blocks of 4096
     * bytes give 4.0. It reads CommonVars.context rather than ctx.
     */
    public double getDataDirLeftSpace() {
        String path = CommonVars.context.getFilesDir().getPath();
        StatFs sf = new StatFs(path);
        long blockSize = sf.getBlockSize();
        long availableBlocks = sf.getAvailableBlocks();
        return (availableBlocks * blockSize) / 1048576.0D;
    }

    /**
     * Returns null until a load has succeeded, and for commands the manifest did not map.
     */
    public IDispatcher getDispatcher(Commands cmd) {
        return !this.loadSuccess || this.dexClassMap == null || !this.dexClassMap.containsKey(cmd) ? null : (IDispatcher) this.dexClassMap.get(cmd);
    }

    /**
     * Looks up by module name, the name attribute of an entry element, and returns null before a
     * successful load.
     */
    public IDispatcher getDispatcher(String jarName) {
        return !this.loadSuccess || this.jar2DispatcherMap == null || !this.jar2DispatcherMap.containsKey(jarName) ? null : (IDispatcher) this.jar2Dispatcher.get(jarName);
    }

    /**
     * Returns false when CommonVars.context is null, which makes creator return null. mkdirs on
     * the odex path also creates the jar folder above it.
     */
    public boolean init() {
        if (CommonVars.context != null) {
            this.ctx = CommonVars.context.getApplicationContext();
            this.assetManager = this.ctx.getAssets();
            this.optimizeFolderPath = this.ctx.getFilesDir() + File.separator + "UCPaySDK" + File.separator + "jars" + File.separator + "odex";
            File dir = new File(this.optimizeFolderPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            this.jarAssetPath = "UCPaySDK" + File.separator + "jars" + File.separator;
            SDKLog.d("DexLoader", "init");
            return true;
        } else {
            SDKLog.d("DexLoader", "noinit");
            return false;
        }
    }
}
