/*
 * Hosts a plugin activity: it passes the class name from its launch intent to a PluginProxy and
 * forwards lifecycle, key and configuration callbacks to it. The resource, asset, theme and class
 * loader getters return the plugin's objects once they are loaded and the activity's own
 * otherwise. This fallback also covers calls made during super.onCreate, before the plugin exists.
 */
package cn.uc.gamesdk.sa.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.uc.gamesdk.sa.util.AppGlobals;

public class ProxyActivity extends Activity {
	private String className = "";
	private PluginProxy pluginProxy = new PluginProxy(this);

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Falls back to the default dispatch only when the plugin does not consume the event.
		return pluginProxy.dispatchKeyEvent(event) ? true : super.dispatchKeyEvent(event);
	}
	
	@Override
	public AssetManager getAssets() {
		return pluginProxy.getPluginAssets() == null ? super.getAssets() : pluginProxy.getPluginAssets();
	}

	@Override
	public ClassLoader getClassLoader() {
		return pluginProxy.getClassLoader() == null ? super.getClassLoader() : pluginProxy.getClassLoader();
	}

	@Override
	public Resources getResources() {
		return pluginProxy.getPluginResources() == null ? super.getResources() : pluginProxy.getPluginResources();
	}

	@Override
	public Resources.Theme getTheme() {
		return pluginProxy.getTheme() == null ? super.getTheme() : pluginProxy.getTheme();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		pluginProxy.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the global app context, no plugin is loaded and the activity closes.
		if (AppGlobals.appContext == null) {
			finish();
			return;
		}

		Bundle extras = getIntent().getExtras();

		// The intent's className extra selects which plugin class to load.
		this.className = extras.getString("className");

		// A failed load closes the activity before any plugin instance is created.
		if (pluginProxy.loadPlugin(this.className)) {
			pluginProxy.onCreate(savedInstanceState);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		pluginProxy.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As with dispatchKeyEvent, the activity handles the key only when the plugin returns
		// false.
		return pluginProxy.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		pluginProxy.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		pluginProxy.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		pluginProxy.onResume();
	}

}
