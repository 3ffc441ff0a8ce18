/*
 * Runs the payment SDK's lifecycle through static entry points. initSDK checks the caller's
 * Intent, prepares the native library and global variables, then runs doInit on a worker thread.
 * doInit reloads the dynamically loaded module and asks its CheckAndDownload dispatcher to run,
 * and UpgradeCallback then reloads again or goes straight to initCore, which invokes InitSdk and
 * starts SDKService on success. pay and exitSDK look up their dispatchers from the same DexLoader
 * instance. The static fields sUpgradeCtrl and sIsLoadNative, plus CommonVars.context, are shared
 * across these calls.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.common.utils.PhoneInfoUtil;
import cn.uc.paysdk.common.utils.VersionUtil;
import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKStatus;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.service.SDKService;
import cn.uc.paysdk.upgrade.SDKUpgradeCtrl;
import cn.uc.paysdk.utils.SDKLog;
import cn.uc.paysdk.face.commons.Response;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static members; the private constructor stops instantiation.
 */
public class SDKCore {
    private SDKCore() {
    }

    /**
     * Created lazily by the first doInit and reused afterwards, including by
     * UpgradeCallback.onSuccessful, which needs doInit to have set it first.
     */
    static SDKUpgradeCtrl sUpgradeCtrl = null;

    private final static String TAG = "SDKCore";

    /**
     * Set only after System.load succeeds, so the library is loaded at most once while this class
     * stays loaded; if the asset copy fails it stays false and the next init tries again.
     */
    private static boolean sIsLoadNative = false;

    /**
     * 检查必填参数是否存在且非空，返回未填写的项目中文名称
     *
     * @param data Intent
     * @return String
     */
    static String checkInvalidParams(Intent data, String module, List params) {
        // params is a flat list of triples (extra key, display name, fail reason), so twelve
        // entries give four checks; leftover entries past the last full triple are dropped by the
        // integer division. The first key that is absent or empty marks the fail reason under
        // module and returns its display name. null means every key passed, and an empty list also
        // gives null.
        String paramEName;
        String paramName;
        String failReason;

        for (int i = 0; i < params.size() / 3; i++) {
            paramEName = (String) params.get(i * 3);
            paramName = (String) params.get(i * 3 + 1);
            failReason = (String) params.get(i * 3 + 2);
            // A missing key and a present-but-empty value are reported the same way, with the same
            // fail reason.
            if (!data.hasExtra(paramEName)) {
                Logger.markFail(module, failReason);
                return paramName;
            }
            // getStringExtra yields null for a value that is not a String, so such an extra also
            // counts as empty here.
            if (TextUtils.isEmpty(data.getStringExtra(paramEName))) {
                Logger.markFail(module, failReason);
                return paramName;
            }

            SDKLog.d(TAG, "检查参数是否为空->key:" + paramEName + " name:" + paramName);
        }
        return null;
    }

    /**
     * 执行初始化操作
     *
     * @param activity Activity
     * @param bundle   Bundle
     * @param listener SDKCallbackListener
     */
    static void doInit(final Activity activity, final Bundle bundle, final SDKCallbackListener listener) {
        // The controller keeps the activity from the first call, even when later inits pass a
        // different one.
        if (sUpgradeCtrl == null) {
            sUpgradeCtrl = new SDKUpgradeCtrl(activity);
        }

        // 检查已下载的更新
        sUpgradeCtrl.checkDownloaded();

        // 先关闭当前模块的dex引用
        DexLoader.destroy();

        // 重新加载模块
        if (DexLoader.getInstance().creator() != null) {
            // A non-null creator() means the module loaded; only then can a dispatcher be
            // requested.
            IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.CheckAndDownload);
            if (dispatcher == null) {
                SDKLog.w(TAG, 5007, "获取检查升级模块失败");
                // 异常时，直接进行初始化操作
                Logger.markFail("upgrade", "upgrade.load_module_error");
                // Without the upgrade dispatcher, init continues on the module that is already
                // loaded.
                initCore(activity, bundle, listener);
            } else {
                // UpgradeCallback resumes the chain: both its success and error paths end in
                // initCore or an init error.
                SDKLog.d(TAG, "开始调用检查升级接口：CheckAndDownload");
                // 如果升级成功，则通知SDK加载核心模块
                dispatcher.invoke(Commands.CheckAndDownload, bundle, activity, new UpgradeCallback(activity, bundle, listener));
            }
        } else {
            // 异常时，直接返回初始化错误
            Logger.markFail("init", "init.load_module_error");
            SDKLog.w(TAG, 5008, "加载模块失败!");
            // This path runs on the worker thread started by initSDK, so the listener is called
            // from that thread.
            notifyInitErrorResponse(listener, new SDKError("加载模块失败!"));
        }
    }

    /**
     * 关闭SDK
     *
     * @param activity Activity
     */
    public static void exitSDK(Activity activity) {
        // 关闭SDK，关闭SDKService
        if (CommonVars.context != null) {
            // Runs only when CommonVars.context is set; pay assigns it.
            IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.ExitSdk);

            try {
                if (dispatcher != null) {
                    dispatcher.invoke(Commands.ExitSdk, null, null, null);
                }

                // Stopping the service shares the try with the ExitSdk call, so an exception from
                // the dispatcher skips stopService.
                Intent intent = new Intent(CommonVars.context, SDKService.class);
                CommonVars.context.stopService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用动态库,初始化动态库
     *
     * @param context Context
     * @param bundle  Bundle
     */
    private static void handleNativeInit(Context context, Bundle bundle) {
        try {
            SDKLog.d(TAG, "sIsLoadNative=" + sIsLoadNative);

            // The library is copied from assets at loadSDKPath into soFullPath and then loaded
            // from there.
            String soFullPath = NativeApi.getSoFullPath(context);
            String loadSDKPath = NativeApi.getLoadSDKPath();

            File soFile = new File(soFullPath);
            // Deletes a zero-length leftover at the target path before the copy is attempted.
            if (soFile.exists() && soFile.length() < 1) {
                soFile.delete();// 大小为0，删除
            }
            // If the copy reports failure, the library is not loaded, yet Initialize below is
            // still called.
            if (!sIsLoadNative && NativeApi.copyFileFromAssets(context, loadSDKPath, soFullPath)) {
                System.load(soFullPath);
                sIsLoadNative = true;
            }

            // The result picks one Logger mark: -1 to -4 map to distinct fail reasons and 0 marks
            // success. Any other value marks nothing in the switch but still counts as failure
            // below.
            int result = NativeApi.Initialize(context, bundle, context.getAssets(), context.getFilesDir().getAbsolutePath());
            switch (result) {
                case -1: {
                    // 资源文件没有找到
                    Logger.markFail("init", "init.pay_png_not_found");
                }
                break;
                case -2: {
                    // 资源初始化失败
                    Logger.markFail("init", "init.init_decoder_error");
                }
                break;
                case -3: {
                    // 初始化数据无效
                    Logger.markFail("init", "init.init_data_invalid_error");
                }
                break;
                case -4: {
                    // 支付数据格式不合法
                    Logger.markFail("init", "init.init_format_invalid_error");
                }
                break;
                case 0: {
                    // 初始化成功
                    Logger.markSuccess("init.load_png_and_decode_successful");
                }
                break;
            }
            // 初始化失败
            if (result != 0) {
                // Every non-zero result is logged as version=0 and a zero result as version=1.
                SDKLog.w(TAG, "初始化动态库失败!");
                Logger.logAction(TAG, "Shell", "PayPngVer", "version=0", true);
            } else {
                Logger.logAction(TAG, "Shell", "PayPngVer", "version=1", true);
            }
        } catch (Throwable e) {
            // Catching Throwable also covers link errors from System.load or the native call, so
            // initSDK carries on and the failure is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 处理首次安装逻辑，删除第一次安装且存在于<=版本号UCSDK目录下的文件，防止SDK替换安装出现问题
     *
     * @param context Context
     */
    private static void handleReplaceInstall(Context context) {
        // Reads the version recorded in UCPaySDK/jars/entry.xml. If it is empty, only the native
        // library file is deleted. If versionCompare ranks "4.1.4" above it, the whole UCPaySDK
        // directory and the library are deleted, so stored module files are removed before
        // loading.
        String ucsdkPath = context.getFilesDir().getAbsolutePath() + File.separator + "UCPaySDK";
        String entryXmlPath = ucsdkPath +
                File.separator + "jars" + File.separator + "entry.xml";
        String entryVersion = SDKUpgradeCtrl.getEntryVersion(entryXmlPath);
        if (TextUtils.isEmpty(entryVersion)) {
            SDKUpgradeCtrl.delete(NativeApi.getSoFullPath(context));
        } else {
            if (VersionUtil.versionCompare("4.1.4", entryVersion) > 0) {
                SDKUpgradeCtrl.delete(ucsdkPath);
                SDKUpgradeCtrl.delete(NativeApi.getSoFullPath(context));
            }
        }
    }

    /**
     * 开始核心模块初始化，调用SDKService
     *
     * @param activity Activity
     * @param bundle   Bundle
     * @param listener SDKCallbackListener
     */
    static void initCore(final Activity activity, final Bundle bundle, final SDKCallbackListener listener) {
        try {
            // Binds the SdkListener singleton to this activity so its launch command has a
            // context.
            SdkListener.getSdkListener().init(activity);
            IDispatcher iDispatcher = DexLoader.getInstance().getDispatcher(Commands.InitSdk);
            if (iDispatcher == null) {
                SDKLog.e(TAG, 5012, "获取不到初始化函数!");
            } else {
                // Wraps the caller's listener so that SDKService is started before success is
                // forwarded; errors pass straight through.
                iDispatcher.invoke(Commands.InitSdk, bundle, activity, new SDKCallbackListener() {
                    @Override
                    public void onErrorResponse(SDKError sdkError) {
                        SDKLog.e(TAG, 5013, "初始化SDK过程失败!");
                        listener.onErrorResponse(sdkError);
                    }

                    @Override
                    public void onSuccessful(int id, Response response) {
                        SDKLog.d(TAG, "初始化成功，启动SDKService!");
                        Intent intent = new Intent(activity, SDKService.class);
                        activity.startService(intent);
                        listener.onSuccessful(id, response);
                    }
                });
            }
        } catch (Exception e) {
            // An exception raised while invoking the dispatcher is logged with its message.
            SDKLog.e(TAG, 5013, e.getMessage());
        }
    }

    /**
     * 初始化移动MM计费监听
     *
     * @param application Application
     */
    private static void initMM(Application application) {
        // Looks for a helper class in two packages in turn and calls its static
        // install(Application), falling back to initMM318. The label recorded in mmVersion and the
        // elapsed milliseconds are logged at the end.
        SDKLog.d(TAG, "MM初始化开始 ...");
        long start = System.currentTimeMillis();
        String helpclass = "Helper";
        // 初始化 MM 内部解密封装类
        try {
            Class<?> helperClass;
            String mmVersion;
            // If the second lookup also throws ClassNotFoundException, it escapes this try and
            // reaches the outer Throwable catch, so setup is abandoned and only a debug line is
            // written.
            try {
                //  3.1.9 jar with mmb
                helperClass = Class.forName("com.secneo.mmb." + helpclass);
                mmVersion = "3.1.9";
            } catch (ClassNotFoundException e) {
                // 3.1.8 jar with wrapper
                helperClass = Class.forName("com.secneo.wrapper." + helpclass);
                mmVersion = "3.1.8.2";
            } catch (Exception e) {
                initMM318(application);
                mmVersion = "3.1.8";
                helperClass = null;
            }

            // Only the "3.1.8" label leaves helperClass null, so it is non-null in this branch.
            if (!mmVersion.equals("3.1.8")) {
                //  3.1.8.2  3.1.9版本
                try {
                    // install is static, so the class object passed as the invoke target is
                    // ignored.
                    Method installMethod = helperClass.getMethod("install",
                            new Class[]{Application.class});
                    installMethod.invoke(helperClass, new Object[]{application});
                } catch (NoSuchMethodException e) {
                    // 3.1.8版本
                    initMM318(application);
                    // A helper class without install(Application) falls back to the older
                    // two-argument install.
                    mmVersion = "3.1.8";
                }
            }

            // Skipped when any earlier step throws, so only completed setups are logged.
            Logger.logAction(TAG, "SDKCore", "initMM", "mmVersion=" + mmVersion + "&" +
                    helpclass + ".install&timeConsume=" + (System.currentTimeMillis() - start), false);
        } catch (Throwable e) {
            SDKLog.d(TAG, "application 初始化mm失败");
        }
        SDKLog.d(TAG, "MM初始化结束 ...");
    }

    /**
     * 处理老MM计费SDK3.1.8.jar接入
     *
     * @param application Application
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    private static void initMM318(Application application) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Calls the static install(Application, String) with a fixed protected jar name.
        // Reflection exceptions propagate to initMM, whose outer catch absorbs them.
        Class<?> DeskHelper = Class.forName("com.secneo.sdkp.DexHelper");
        Method install = DeskHelper.getMethod("install", new Class[]{Application.class, String.class});
        if (install != null) {
            install.invoke(DeskHelper, new Object[]{application, "mmbilling.3.1.8.jar.protected.jar"});
        } else {
            SDKLog.d(TAG, "DexHelper.install反射调用失败!");
        }
    }

    /**
     * 初始化移动基地
     */
    private static void initNJ() {
        SDKLog.d(TAG, "移动基地初始化开始 ...");
        try {
            // Loads the library by name from the app's native library path; a failure is only
            // logged, and registerEnvironment then goes on to initMM.
            System.loadLibrary("megjb");
        } catch (Throwable e) {
            SDKLog.d(TAG, 5004, "加载南京基地libmegjb.so失败!");
        }
        SDKLog.d(TAG, "移动基地初始化结束 ...");
    }

    /**
     * 初始化SDK
     *
     * @param activity Activity
     * @param intent   Intent
     * @param listener SDKCallbackListener
     * @throws SDKError SDKError
     */
    public static void initSDK(final Activity activity, Intent intent,
                               final SDKCallbackListener listener) throws SDKError {
        // A null listener has to be thrown, since there is nowhere to report it; every later
        // problem goes to the listener instead.
        if (listener == null) {
            throw new SDKError("初始化回调监听为空!");
        } else {
            if (activity == null) {
                listener.onErrorResponse(new SDKError("初始化上下文对象为空!"));
            } else {
                // 处理首次安装逻辑
                handleReplaceInstall(activity);

                if (intent == null) {
                    listener.onErrorResponse(new SDKError("初始化Intent对象为空!", SDKStatus.ERROR_CODE_PARAMS_INVALID));
                } else {
                    // 检查参数是否为空
                    String tag = "init";
                    // Keys are checked in list order, so when both game_id and user_id are
                    // missing, the display name for game_id is reported.
                    String invalidParamName = checkInvalidParams(intent, tag, Arrays.asList(
                            "channel_id", "渠道标识", "init.param_channel_id_empty",
                            "game_id", "游戏标识", "init.param_game_id_empty",
                            "user_id", "用户标识", "init.param_user_id_empty",
                            "game_sdk_ver", "游戏SDK版本名称", "init.param_game_sdk_ver_empty"

                    ));
                    if (invalidParamName != null) {
                        SDKLog.w(TAG, 5009, "参数为空!->" + invalidParamName);
                        listener.onErrorResponse(new SDKError(invalidParamName + " 为空", SDKStatus.ERROR_CODE_PARAMS_INVALID));
                    } else {
                        // Non-null here, because the check above found each required extra.
                        final Bundle bundle = intent.getExtras();

                        // 初始化动态库
                        handleNativeInit(activity, bundle);

                        // 设置全局变量
                        SDKError error = CommonVars.initVars(activity, bundle);

                        // 返回错误信息
                        if (error != null) {
                            // initVars returns an error instead of throwing; the worker thread is
                            // not started in that case.
                            Logger.markFail("init", "init.pay_png_error");
                            listener.onErrorResponse(error);
                        } else {
                            // Logger is set up before the worker thread starts, so doInit's marks
                            // have a log to go to. Init work runs off the caller's thread, so
                            // results may arrive on that worker thread.
                            Logger.init("shell_logs");
                            // 在子线程中开始初始化动作
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // 初始化SDK
                                    doInit(activity, bundle, listener);
                                }
                            }).start();
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化联通计费脚本
     *
     * @param application Application
     */
    @Deprecated
    private static void initUnicom(Application application) {
        // Resolves a singleton through getInstances and calls its initSDK(Context, listener). The
        // listener is a dynamic proxy whose handler ignores every call. Each step that fails is
        // logged with its own code, and any throw ends in the outer catch.
        try {
            SDKLog.d(TAG, "联通初始化开始 ...");
            Class<?> utilClass = Class.forName("com.unicom.dcLoader.Utils");
            Method getInstanceMethod = utilClass.getMethod("getInstances");
            if (getInstanceMethod == null) {
                SDKLog.d(TAG, 5000, "找不到单例入口函数!");
            } else {
                Object instanceObject = getInstanceMethod.invoke(utilClass);

                if (instanceObject == null) {
                    SDKLog.d(TAG, 5001, "初始单例失败!");
                } else {
                    // The listener is a nested interface, so its binary name uses '$'.
                    Class<?> ProxyOnUnipayPayResultListenerClass = Class.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
                    Method initSDKMethod = instanceObject.getClass().getMethod("initSDK", new Class[]{Context.class, ProxyOnUnipayPayResultListenerClass});
                    if (initSDKMethod == null) {
                        SDKLog.d(TAG, 5002, "找不到initSDK函数!");
                    } else {
                        Class<?>[] classes = new Class<?>[]{ProxyOnUnipayPayResultListenerClass};
                        // The proxy is built with the interface's own class loader, so the loaded
                        // library can see the proxy type.
                        initSDKMethod.invoke(instanceObject, new Object[]{application,
                                (Proxy.newProxyInstance(
                                        ProxyOnUnipayPayResultListenerClass.getClassLoader(),
                                        classes, new ProxyOnUnipayPayResultListener()))});
                        SDKLog.d(TAG, "联通初始化结束 ...");
                    }
                }
            }
        } catch (Throwable e) {
            SDKLog.d(TAG, 5003, "registerEnvironment函数调用失败!");
        }
    }

    /**
     * 返回初始化错误信息
     *
     * @param listener  SDKCallbackListener
     * @param sdkError SDKError
     */
    static void notifyInitErrorResponse(SDKCallbackListener listener, SDKError sdkError) {
        // Marks the init phase as ended with 0 before the caller hears the error.
        Logger.markEnd("init", 0);
        listener.onErrorResponse(sdkError);
    }

    /**
     * 唤起支付中心进行支付-游戏专用
     *
     * @param context  Activity
     * @param data     Intent对象
     * @param listener SDKCallbackListener
     */
    public static void pay(Activity context, Intent data, SDKCallbackListener listener) throws SDKError {
        // Mirrors initSDK: a null listener throws, and the other problems are reported in order of
        // context, Intent, then extras.
        if (listener == null) {
            throw new SDKError("callBack is null", SDKStatus.ERROR_CODE_NULL_CALLBACK_METHOD);
        }

        if (context == null) {
            listener.onErrorResponse(new SDKError("context is null", SDKStatus.ERROR_CODE_CONTEXT_IS_NULL));
        }
        else if (data == null) {
            listener.onErrorResponse(new SDKError("intent is null", SDKStatus.ERROR_CODE_INTENT_IS_NULL));
        }
        else if (data.getExtras() == null) {
            listener.onErrorResponse(new SDKError("params is null", SDKStatus.ERROR_CODE_PARAMS_IS_NULL));
        }
        else {
            // 检查参数是否为空
            String tag = "pay.start";
            // Only three keys are required; if product_name and order_amount are both empty, the
            // product name is reported.
            String invalidParam = checkInvalidParams(data, tag, Arrays.asList(
                    "product_name", "商品名称", "pay.param_product_name_empty",
                    "order_amount", "金额", "pay.param_amount_empty",
                    "app_name", "应用名称", "pay.param_app_name_empty"

            ));
            if (invalidParam != null) {
                SDKLog.w(TAG, 5005, "支付参数为空!->" + invalidParam);
                listener.onErrorResponse(new SDKError(invalidParam + " 为空", SDKStatus.ERROR_CODE_PARAMS_INVALID));
            } else {
                // Set before the dispatcher lookup, so a pay call that fails because the module is
                // missing still gives exitSDK a context.
                CommonVars.context = context;
                Bundle bundle = data.getExtras();
                IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.Pay);
                if (dispatcher == null) {
                    Logger.markFail(tag, "pay.param_module_not_exist");
                    SDKLog.e(TAG, 5011, "未初始化或者动态加载失败!");
                    // Reported with the fixed code 4097 rather than an SDKStatus constant.
                    listener.onErrorResponse(new SDKError("SDK未初始化成功，请重新初始化!", 4097));
                } else {
                    dispatcher.invoke(Commands.Pay, bundle, context, listener);
                }
            }
        }
    }


    /**
     * 注册第三方Application启动函数
     */
    public static void registerEnvironment(Application application) {
        SDKLog.d(TAG, "registerEnvironment start ...");
        long start = System.currentTimeMillis();

        // An empty operator skips all setup, though the timing line below is still logged.
        String operator = PhoneInfoUtil.getOperator(application);
        if (!TextUtils.isEmpty(operator)) {
            int supportType = PhoneInfoUtil.getOperatorByMnc(operator);
            // Only type 1 runs setup, loading the native library before the helper install; every
            // other value does nothing.
            switch (supportType) {
                case 1: {
                    initNJ();
                    initMM(application);
                }
                break;
                default:
                    break;
            }
        }

        SDKLog.d(TAG, "registerEnvironment end ...");
        Logger.logAction(TAG, "SDKCore", "registerEnvironment", "registerEnvironment time consume=" + (System.currentTimeMillis() - start), false);
    }

    /**
     * Keeps the original init arguments so the chain can resume in initCore after the upgrade
     * step.
     */
    static class UpgradeCallback implements SDKCallbackListener {
        private final Activity mActivity;

        private final Bundle mData;

        private final SDKCallbackListener mListener;

        public UpgradeCallback(Activity activity, Bundle data, SDKCallbackListener listener) {
            mActivity = activity;
            mData = data;
            mListener = listener;
        }

        /**
         * An upgrade error does not fail init; the currently loaded module is initialised instead.
         */
        @Override
        public void onErrorResponse(SDKError error) {
            // 升级模块返回错误时，调用核心模块初始化
            initCore(mActivity, mData, mListener);
        }

        @Override
        public void onSuccessful(int id, Response response) {
            SDKLog.d(TAG, "检查升级成功!");
            Logger.markSuccess("upgrade");
            // For id 1, downloaded files are checked and the module reloaded, with an explicit
            // init(); any other id goes straight to initCore.
            if (id == 1) {
                // 重新加载DEX
                sUpgradeCtrl.checkDownloaded();
                DexLoader.destroy();

                // Both a successful init() and a non-null creator are needed before initCore runs.
                if (DexLoader.getInstance().init() && DexLoader.getInstance().creator() != null) {
                    // 新的DEX加载成功后，再开始调用核心加载
                    initCore(mActivity, mData, mListener);
                } else {
                    // 重新加载核心DEX失败，返回错误结果
                    Logger.markFail("init", "init.reload_module_error");
                    notifyInitErrorResponse(mListener, new SDKError("加载核心模块失败!"));
                }
            } else {
                initCore(mActivity, mData, mListener);
            }
        }
    }

    /**
     * Returns null for every method, so anything the library reports through this listener is
     * ignored.
     */
    static class ProxyOnUnipayPayResultListener implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            return null;
        }
    }

    /**
     * 是否开启debug模式，使用Log输出
     *
     * @param value true:debug模式
     */
    public static void setDebugMode(boolean value) {
        // Global switch read elsewhere through CommonVars; it takes effect on later log calls.
        CommonVars.debugMode = value;
    }

}
