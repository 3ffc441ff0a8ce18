// Stand-in for the UC game SDK's root module (the SDK maker's module can't be had here): the module the
// shell builds with the application context; it keeps that context for the other modules.
package cn.uc.gamesdk.sa.plugin.root;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

public class Dispatcher implements IDispatcher {
    /** The context the shell handed in. */
    public static Context context;

    public Dispatcher(Context context) {
        Dispatcher.context = context;
    }

    @Override
    public Bundle invoke(String command, Bundle data, Activity activity, UCCallbackListener listener) {
        return null;
    }
}
