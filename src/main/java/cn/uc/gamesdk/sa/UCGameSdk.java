/*
 * Singleton entry point that forwards SDK calls to dispatchers that PluginManager returns by name.
 * Callers first register listeners in the shared callbacks array via setCallback. Key 0 must hold
 * the init listener before init runs, and key 1 is handed to PayBridge. init loads plugins on a
 * background thread and then invokes the "init" dispatcher, whose result resets a failure counter,
 * reports status to the key-0 listener and starts payment setup on another thread. The static
 * initialized flag gates exec, exit and lifeCycle, and shutdown clears it, so init must run again
 * after an exit.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.uc.gamesdk.sa.crash.CrashReporter;
import cn.uc.gamesdk.sa.pay.PayBridge;
import cn.uc.gamesdk.sa.util.AppGlobals;
import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.util.FileUtils;
import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.logs.ShellLogger;
import cn.uc.gamesdk.sa.plugin.LoadListener;
import cn.uc.gamesdk.sa.plugin.PluginManager;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class UCGameSdk {

	final static String TAG = UCGameSdk.class.getSimpleName();

	/**
	 * Rebuilt from the game parameters on every init call; read by the init result handler and by
	 * shutdown.
	 */
	static PayBridge payBridge;

	/**
	 * Set once PluginManager loads and kept across init calls, so a later init skips loading; only
	 * shutdown clears it.
	 */
	volatile static boolean initialized = false;
	/**
	 * Listeners keyed by callback type: init reads key 0 as its listener and passes key 1 to
	 * payBridge.init.
	 */
	static SparseArray<Object> callbacks = new SparseArray<Object>();
	private static UCGameSdk instance = null;

	private UCGameSdk() {
	}

	/**
	 * 获得SDK对象
	 */
	public static UCGameSdk defaultSdk() {
		// Lazy creation under the class lock, so concurrent first callers share one instance.
		synchronized (UCGameSdk.class) {
			if (instance == null) {
				instance = new UCGameSdk();
			}
		}
		return instance;
	}
	
	/**
	 * initLock guards only the check-and-set of initializing below; the other paths clear the flag
	 * without the lock.
	 */
	private static final Object initLock = new Object();
	volatile static boolean initializing = false;

	/**
	 * 初始化九游游戏SDK。
	 * 注意先设置UCGameSdk类的setCallback方法的CallbackType.SDK_INIT_LISTENER值和CallbackType.PAYMENT_LISTENER值，
	 * 
	 * @param activity
	 * @param gameParamInfo
	 */
	public void init(final Activity activity, final Bundle gameParamInfo) {
		// Throws before any state changes unless key 0 holds a UCCallbackListener, so listener
		// below is non-null.
		requireInitCallback();
		final UCCallbackListener<String> listener = (UCCallbackListener<String>) callbacks
				.get(0);

		synchronized (initLock) {
			// A second call while one is running gets -2 and returns without disturbing the first.
			if (initializing) {
				listener.callback(-2, "正在初始化");
				return;
			}
			initializing = true;
		}

		// setDebugConfig must run before init for devMode logging and the debug config sent to
		// plugins to apply.
		if (debugConfig != null) {
			ShellLogger.setEnabled(debugConfig.optBoolean("devMode"));
		}
		payBridge = new PayBridge(gameParamInfo);
		// With no activity, the flag is reset and init returns without calling the listener.
		if (activity == null) {
			initializing = false;
			return;
		}

		if (listener == null) {
			return;
		}

		// init app context
		AppGlobals.appContext = activity.getApplicationContext();
		// init log directory
		ShellLogger.setLogDir(AppGlobals.appContext.getCacheDir()
				+ File.separator + "ucgamesdk");

		// Fails early with -2 when FileUtils.hasEnoughMemory(2) is false, before any plugin work
		// starts.
		if (!FileUtils.hasEnoughMemory(2)) {
			listener.callback(-2, "手机内存不足，初始化失败");
			initializing = false;
			return;
		}

		// Runs when the init dispatcher reports back; on the dispatch path it is what clears
		// initializing.
		final UCCallbackListener<Bundle> initCallback = new UCCallbackListener<Bundle>() {

			@Override
			public void callback(int statusCode, Bundle data) {
				onInitResult(statusCode, data);
			}

			public void onInitResult(int statusCode, final Bundle returnData) {
				// 清除初始化失败计数
				SharedPreferences.Editor editor = PluginManager.getInstance().getPrefs(
						activity).edit();
				// Any reported result, success or failure, resets the counter that the loader
				// thread raises before each load.
				editor.putInt("cn.uc.gamesdk.init.failed.times", 0);
				editor.commit();

				String resultMsg = returnData.getString("initCallbackMsg");
				// Fallback text when the plugin sends none: -100 gets the failure message and any
				// other code gets the success message, e.g. 0 gives success.
				if (resultMsg == null || resultMsg.isEmpty()) {
					if (statusCode == -100) {
						resultMsg = "九游sdk初始化失败";
					} else {
						resultMsg = "九游sdk初始化成功";
					}
				}

				String gameId = returnData.getString("gameId");
				if (null != gameId && gameId.length() > 0) {
					CrashReporter.setGameId(gameId);
				}

				CrashReporter.uploadPendingCrashLogs();

				// Cleared before the listener runs, so a listener that calls init again is not
				// rejected with -2.
				initializing = false;

				// Exceptions thrown by the game's listener are swallowed, so payment setup below
				// still runs.
				try {
					listener.callback(statusCode, resultMsg);
				} catch (Exception ex) {
				}
				
				// Payment setup runs on its own thread with the key-1 listener; if payment is
				// absent and init succeeded with 0, a stat event is sent instead.
				if (payBridge.isAvailable()) {
					
					// Copied before handing to another thread so later changes to returnData do
					// not reach payBridge.init.
					final Bundle data = new Bundle( returnData);
					new Thread(new Runnable() {
						@Override
						public void run() {
							payBridge.init(activity, data, UCGameSdk.callbacks.get(1));
						}
					}).start();

				} else {
					if (0 == statusCode) {
						reportPaymentNotFound();
					}
				}

			}
		};

		// Plugin loading and dispatch run off the caller's thread, so the listener is called from
		// this thread or from the dispatcher's callback.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!initialized) {
					// 初始化失败计数+1
					final SharedPreferences pref = PluginManager.getInstance().getPrefs(activity);
					SharedPreferences.Editor editor = pref.edit();
					// Raised before loading and reset only in onInitResult, so a load that never
					// reports back leaves the count raised for the next start.
					int old = pref.getInt("cn.uc.gamesdk.init.failed.times", 0);
					editor.putInt("cn.uc.gamesdk.init.failed.times", old + 1);
					editor.commit();

					// Registered before PluginManager.init; when the loaded modules include the
					// init plugin, crash reporting starts with that plugin's version name.
					PluginManager.getInstance().setListener(
							new LoadListener() {
								@Override
								public void onModulesLoaded(
										Map<String, PackageInfo> modules) {
									if (modules != null) {
										// enable crash stats.
										PackageInfo initModule = modules.get("cn.uc.gamesdk.sa.plugin.init");
										if (initModule != null) {
											// First launch means no version name is stored yet in
											// the same prefs.
											boolean firstLaunch = null == pref.getString(
													"cn.uc.gamesdk.version.name", null);
											CrashReporter.initialize(AppGlobals.appContext,
													initModule.versionName, debugConfig);
											CrashReporter.enableCrashCollection(
													AppGlobals.appContext.getApplicationInfo().dataDir +
															"/lib/",
													firstLaunch);
										}
									}
								}
							});
					initialized = PluginManager.getInstance().init(
							AppGlobals.appContext);
				}

				if (initialized) {
					// 通过plugin-init模块
					IDispatcher dispatcher = PluginManager.getInstance()
							.getDispatcher("init");
					if (dispatcher != null) {
						Bundle data = new Bundle();
						if (null != debugConfig) {
							data.putString("debug_config", debugConfig.toString());
						}
						// Asks the init plugin to check for plugin updates when PluginManager
						// reports it is not ready.
						data.putBoolean("check_plugins_update",
								!PluginManager.getInstance().isReady());
						dispatcher.invoke("init", data,
								activity, initCallback);
					} else {
						ShellLogger.debug(TAG, "init", "获取不到Dispatcher：init");
						listener.callback(-2, "九游sdk初始化失败");
						initializing = false;
					}
				} else {
					ShellLogger.warn(TAG, "init", "加载apk发生错误");
					listener.callback(-2, "九游sdk初始化失败");
					initializing = false;
				}
			}
		}).start();
	}

	/**
	 * Sends a stat event through the "peg" dispatcher; any exception, including one from a missing
	 * dispatcher, is swallowed.
	 */
	final void reportPaymentNotFound() {
		try {
			IDispatcher statDispatcher = PluginManager.getInstance()
					.getDispatcher("peg");
			Bundle statData = new Bundle();
			statData.putString("stat_event", "sg_app_payment_not_found");
			statData.putString("stat_content", "");
			statDispatcher.invoke("peg", statData, null, null);
		} catch (Exception ex) {
		}
	}

	/**
	 * 调用游戏SDK中的功能。
	 * 
	 * @param execCommand
	 *            SDKConst类中的EXEC_***的常量的值，这些常量指定具体使用游戏SDK的哪个功能
	 * @param data
	 *            执行一个命令的参数。
	 * @param listener
	 *            执行命令之后捕获回调
	 */
	public boolean exec(String execCommand, Bundle data,
			final UCCallbackListener<String> listener) {
		// 判断是否已初始化
		if (false == initialized) {
			// Each early failure reports -2 to the listener when one is given and returns false.
			if (listener != null) {
				listener.callback(-2, "九游sdk尚未初始化");
			}
			return false;
		}

		if (TextUtils.isEmpty(execCommand)) {
			if (listener != null) {
				listener.callback(-2,
						"参数execCommand不合法，请参照SDKConst类的EXEC_***常量");
			}
			return false;
		}

		boolean isExecuted = false;
		IDispatcher dispatcher = PluginManager.getInstance().getDispatcher(
				execCommand);
		Assertions.assertTrue(dispatcher != null);
		if (dispatcher == null) {
			if (listener != null) {
				listener.callback(-2, "找不到命令执行器(IDispatcher), command:"
						+ execCommand);
			}
		} else {
			// Only an intResponse of 1 counts as executed; a null Bundle or any other value gives
			// false, e.g. an absent key reads as 0.
			Bundle returnData = dispatcher.invoke(execCommand, data, null, listener);
			if (null != returnData) {
				int intResponse = returnData.getInt("intResponse");
				isExecuted = (intResponse == 1);
			}
		}

		return isExecuted;
	}

	/**
	 * 设置回调监听函数。 CallbackType中Integer类型的常量指定不同对象的回调函数。
	 * 
	 * @param callbackType
	 *            回调函数的类型，是CallbackType中的常量
	 * @param callback
	 *            回调函数的对象
	 */
	public void setCallback(int callbackType, Object callback) {
		// Replaces any earlier listener of the same type; init and payment read their keys at the
		// moment they run.
		callbacks.put(callbackType, callback);
	}

	private void requireInitCallback() {
		Object cb = callbacks.get(0);
		// Rejects an absent or wrongly typed init listener with IllegalArgumentException.
		if (null == cb || false == cb instanceof UCCallbackListener<?>) {
			throw new IllegalArgumentException(
					"must call setCallback(CallbackType.SDK_INIT_LISTENER, new UCCallbackListener"
							+ "<String>(){}).");
		}
	}

	/**
	 * 结束游戏，清理游戏占用的资源
	 */
	public void exit(final Activity activity, final UCCallbackListener<String> listener) {
		// Without a listener, exit does nothing at all, not even shutdown.
		if (null != listener) {
			if( false == initialized) {
				// Reports 10 with a not-initialized message and skips shutdown.
				listener.callback(10, "九游sdk尚未初始化");
				return;
			}
			
			// 如果游戏退出前还有未展示的消息,则显示
	        Bundle data = new Bundle();
	        // Pending messages for the exit scene are shown first when a message dispatcher
	        // exists.
	        data.putInt("msg_display_scene", 4);
	        IDispatcher msgDispatcher = PluginManager.getInstance().getDispatcher("msg_display_by_scene");
	        if (null != msgDispatcher) {
	        	msgDispatcher.invoke("msg_display_by_scene", data, null, null);
	        }
			
			IDispatcher ExitDispather = PluginManager.getInstance().getDispatcher("exit");
			if (null != ExitDispather) {
				ExitDispather.invoke("exit", null, activity, new UCCallbackListener<String>() {
					@Override
					public void callback(int stateCode, String data) {
						onExitResult(stateCode, data);
					}
					
					public void onExitResult(int stateCode, String data) {
						// Only state 10 from the exit plugin triggers shutdown; other codes go
						// straight to the listener and the SDK stays initialized.
						if (10 == stateCode) {
							shutdown();
						}
						listener.callback(stateCode, data);
					}
				});
			}
			else {
				// Without an exit plugin, the SDK shuts down at once and reports 10 with an empty
				// message.
				shutdown();
				listener.callback(10, "");
			}
		}
	}

	@Deprecated
	private void exitAndNotify(UCCallbackListener<String> listener) {
		shutdown();
		if (listener != null) {
			listener.callback(10, "游戏退出");
		}
	}

	final void shutdown() {
		// A second call finds initialized false and does nothing.
		if (initialized) {
			// Plugins are released before the flag is cleared, so the next init reloads them.
			PluginManager.getInstance().release();
			initialized = false;

            // payBridge is set on every init call, so it exists whenever initialized is true.
            if (payBridge.isAvailable()) {
                payBridge.exit(null);
            }

            CrashReporter.onExit();
		}
	}

	/**
	 * Read both on the caller's thread and in the loader thread during init, so set it before
	 * calling init.
	 */
	JSONObject debugConfig = null;

	public void setDebugConfig(JSONObject config) {
		debugConfig = config;
	}
	
	/**
	 * 把activity的生命周期告诉sdk
	 * @param activity 调用activity
	 * @param cycle activity的生命周期状态
	 */
	public void lifeCycle(final Activity activity, ActivityLifeCycle cycle) {
	    // Ignored before init. The cycle is sent as its ordinal, so reordering ActivityLifeCycle
	    // changes the value the plugin receives.
	    if (initialized) {
	        IDispatcher entryDispatch = PluginManager.getInstance().getDispatcher("lifeCycle");
	        
	        if(entryDispatch != null) {
	            Bundle lifeCycleData = new Bundle();
	            lifeCycleData.putInt("life_state", cycle.ordinal());
	            entryDispatch.invoke("lifeCycle", lifeCycleData, activity, null);
	        } else {
	   			ShellLogger.debug(TAG, "lifeCycle", "获取不到Dispatcher：lifeCycle");
	        }
	    }
	}
}
