/*
 * Builds the host's floating view and layout params, adds the view to the window manager unless
 * the activity is finishing, then rebinds both buttons and notifies the host.
 */
package com.tencent.reward;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

class WindowAttachTask implements Runnable {
    final FloatingRewardWindow host;

    WindowAttachTask(FloatingRewardWindow host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.windowView = host.createWindowView(host.context);
        host.windowParams = host.createWindowParams(host.context);
        host.prepareWindow();
        WindowManager fwm = (WindowManager) host.context.getSystemService(Context.WINDOW_SERVICE);
        // The cast requires host.context to be an Activity. A finishing activity skips everything
        // below.
        if (!((Activity) host.context).isFinishing()) {
            if (!host.attached) {
                fwm.addView(host.windowView, host.windowParams);
            }
            // ViewRefreshTask skips its work while attached is false, so this must precede the
            // refresh.
            host.attached = true;
            host.refreshButtons(2);
            host.onWindowAttached();
        }
    }
}
