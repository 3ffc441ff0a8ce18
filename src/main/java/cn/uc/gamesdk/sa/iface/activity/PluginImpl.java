package cn.uc.gamesdk.sa.iface.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * A module's activity, run inside ProxyActivity, which forwards its calls here. Key methods answer
 * false when the event is not handled.
 */
public class PluginImpl {
    /**
     * Null until attach runs, so the proxy has to attach before forwarding onCreate.
     */
    protected Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * The defaults answer false, which leaves every key to the host activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
