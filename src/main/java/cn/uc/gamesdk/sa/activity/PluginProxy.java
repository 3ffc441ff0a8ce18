/*
 * Loads a plugin activity class for a host activity and exposes the plugin's class loader, assets,
 * resources and theme to it. loadPlugin must run first: it looks up the module that owns the class
 * name, then resolves the manifest entry and builds the asset manager, resources and theme in that
 * order, each step using the previous one's result. onCreate then creates the class through the
 * plugin class loader. The remaining methods forward host callbacks to that instance and do
 * nothing until it exists.
 */
package cn.uc.gamesdk.sa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import cn.uc.gamesdk.sa.iface.IModuleInfo;
import cn.uc.gamesdk.sa.iface.activity.PluginImpl;
import cn.uc.gamesdk.sa.logs.ShellLogger;
import cn.uc.gamesdk.sa.logs.StatLogger;
import cn.uc.gamesdk.sa.plugin.PluginManager;
import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.util.MapFormatter;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginProxy {
	private static final String LOG_TAG = "ProxyImpl";

	private Activity hostActivity = null;// 宿主Activity

	private IModuleInfo moduleInfo = null;// 插件信息对象

	private ActivityInfo activityInfo = null;// 代理Activity信息对象

	private DexClassLoader pluginClassLoader = null;// 插件类加载器类

	private AssetManager pluginAssets = null;// 插件的AssetManager

	private Resources pluginResources = null;// 插件Resources

	private Resources.Theme pluginTheme = null;// 插件主题

	/**
	 * Set by loadPlugin; when null, it is replaced with the name of the first activity the module
	 * declares.
	 */
	private String className;// 需要加载的类的名字

	/**
	 * Stays null until onCreate assigns it, so every forwarding method ignores callbacks that
	 * arrive earlier.
	 */
	private PluginImpl pluginImpl = null;

	public PluginProxy(Activity activity) {
		hostActivity = activity;
	}

	/**
	 * 判断模块和类加载器是否解析正常
	 * 
	 * @return true - 解析正常，false - 解析异常
	 */
	private boolean hasModuleAndLoader() {
		// Resources are not part of this test; loadPlugin checks them separately.
		return moduleInfo != null && pluginClassLoader != null;
	}

	/**
	 * 解析代理Activity，从声明代理Activity的插件模块中查找并匹配类名和主题
	 */
	private void resolveActivityInfo() {
		try {
			PackageInfo packageInfo = moduleInfo.getPackageInfo();
			if (packageInfo.activities != null && packageInfo.activities.length > 0) {
				// 如果类名为空，则默认取第一个Activity
				if (className == null) {
					className = packageInfo.activities[0].name;
				}

				// 取插件模块主题
				int defaultTheme = packageInfo.applicationInfo.theme;

				// The loop has no break, so every entry is compared, and a later entry with the
				// same name would replace an earlier match.
				for (ActivityInfo a : packageInfo.activities) {
					if (a.name.equals(className)) {
						// The theme falls back in this order: the activity's own theme, then the
						// application theme, then a platform default chosen by API level
						// (Theme_DeviceDefault from API 14, plain Theme below).
						activityInfo = a;

						// Set default theme for activity
						if (activityInfo.theme == 0) {
							// 如果代理Activity主题为空，则代理Activity使用插件模块主题
							if (defaultTheme != 0) {
								activityInfo.theme = defaultTheme;
							} else {
								if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
									activityInfo.theme = android.R.style.Theme_DeviceDefault;
								} else {
									activityInfo.theme = android.R.style.Theme;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Failures are only logged here; activityInfo stays null and the check below reports
			// it.
			ShellLogger.logFormatted(LOG_TAG, "onCreate", "INNER", "", e,
					2);
		}

		// The check sits after the try, so it also covers a lookup that threw part way through.
		Assertions.check(activityInfo != null, ("" + className) + "在AndroidManifest.xml上已经声明");
	}

	/**
	 * 通过反射创建AssetManager
	 */
	private void createAssetManager() {
		try {
			// addAssetPath is not public SDK API, so it is reached by reflection to add the
			// module's APK path to a new AssetManager.
			pluginAssets = AssetManager.class.newInstance();

			// Add the plugin apk as an asset path
			Method addMethod = pluginAssets.getClass().getMethod("addAssetPath",
					new Class[] { String.class });
			addMethod.invoke(pluginAssets, new Object[] { moduleInfo.getApkPath() });

		} catch (Exception e) {
			// Reset to null so getPluginAssets reports the failure and the activity falls back to
			// its own assets.
			pluginAssets = null;
			ShellLogger.logFormatted(LOG_TAG, "createAssetManager", "INNER", "", e,
					2);
		}
	}

	/**
	 * 创建插件Resources
	 */
	private void createResources() {
		try {
			Resources superRes = hostActivity.getApplicationContext().getResources();

			// Reuses the application's display metrics and configuration, so plugin resources
			// resolve for the same density and locale as the host.
			pluginResources = new Resources(pluginAssets, superRes.getDisplayMetrics(),
					superRes.getConfiguration());
		} catch (Exception e) {
			ShellLogger.logFormatted(LOG_TAG, "createResource", "INNER", "", e,
					2);
		}
	}

	/**
	 * 创建代理插件主题
	 */
	private void createTheme() {
		try {
			// The host switches to the activity theme first, so the copy taken from getTheme below
			// already reflects it.
			if (activityInfo.theme > 0) {
				hostActivity.setTheme(activityInfo.theme);
			}

			Resources.Theme superTheme = hostActivity.getTheme();

			pluginTheme = pluginResources.newTheme();
			// Starting from a copy of the host theme keeps any attributes that the plugin style
			// leaves unset.
			pluginTheme.setTo(superTheme);

			// force=true lets the plugin style override attributes copied from the host theme.
			pluginTheme.applyStyle(activityInfo.theme, true);
		} catch (Exception e) {
			ShellLogger.logFormatted(LOG_TAG, "createTheme", "INNER", "", e,
					2);
		}
	}

	/**
	 * 获得插件的Resources
	 * 
	 * @return 插件的Resources
	 */
	public Resources getPluginResources() {
		return this.pluginResources;
	}

	/**
	 * 获得插件的Assets
	 * 
	 * @return 插件的Assets
	 */
	public AssetManager getPluginAssets() {
		return this.pluginAssets;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// With no plugin instance this returns false, which lets the activity's default handling
		// run.
		if (pluginImpl != null)
			return pluginImpl.dispatchKeyEvent(event);

		return false;

	}

	public boolean loadPlugin(String className) {
		this.className = className;

		// 设置模块信息
		moduleInfo = PluginManager.getInstance().getModuleForClassName(this.className);

		// 解析成功开始载入资源，初始化主题
		if (moduleInfo != null) {
			pluginClassLoader = moduleInfo.getClassLoader();

			resolveActivityInfo();

			createAssetManager();
			createResources();
			// The order matters: resources need the asset manager, and the theme needs both the
			// resources and the resolved activityInfo.
			createTheme();
		}

		// 若出现异常，则输出错误信息
		boolean hasPlugin = hasModuleAndLoader() && pluginResources != null;
		if (!hasPlugin) {
			StringBuilder details = new StringBuilder();
			details.append("Failed to parse plugin").append(", isNewProcess:")
					.append(PluginManager.isNewProcess(hostActivity)).append(", class:")
					.append(className);
			String message = details.toString();
			ShellLogger.warn(LOG_TAG, "setParams", message);
			Map<String, String> values = new HashMap<String, String>();
			values.put("moduleName", "");
			values.put("className", LOG_TAG);
			values.put("methodName", "setParams");
			values.put("details", message);
			// The failure is also recorded as a statistics event, with the same message in its
			// details field.
			StatLogger.recordEvent("sg_common_error_assist",
					MapFormatter.format(values));
		}
		return hasPlugin;
	}

	public DexClassLoader getClassLoader() {

		return this.pluginClassLoader;
	}

	public Resources.Theme getTheme() {
		return this.pluginTheme;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (pluginImpl != null) {
			// Plugin resources get the new configuration, keeping their current metrics, before
			// the plugin is told, so the plugin reads updated values.
			DisplayMetrics dm = pluginResources.getDisplayMetrics();
			pluginResources.updateConfiguration(newConfig, dm);

			pluginImpl.onConfigurationChanged(newConfig);
		}
	}

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The class is loaded through the plugin class loader and built with its public no-arg
			// constructor; if it does not implement PluginImpl, the cast fails.
			pluginImpl = (PluginImpl) getClassLoader().loadClass(this.className).getConstructor()
					.newInstance();

			// attach runs before onCreate so the plugin can use the host activity while it is
			// being created.
			pluginImpl.attach(hostActivity);

			pluginImpl.onCreate(savedInstanceState);
		} catch (Exception e) {
			ShellLogger.logFormatted(LOG_TAG, "onCreate", "INNER", "", e,
					2);
			// Any failure, including a failed cast, closes the host activity instead of leaving it
			// empty.
			hostActivity.finish();
		}
	}

	public void onDestroy() {

		if (pluginImpl != null)
			pluginImpl.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (pluginImpl == null)
			return false;

		return pluginImpl.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (pluginImpl == null)
			return false;

		return pluginImpl.onKeyUp(keyCode, event);
	}

	protected void onNewIntent(Intent intent) {
		if (pluginImpl != null)
			pluginImpl.onNewIntent(intent);
	}

	public void onPause() {
		if (pluginImpl != null)
			pluginImpl.onPause();
	}

	public void onResume() {
		if (pluginImpl != null)
			pluginImpl.onResume();
	}

}
