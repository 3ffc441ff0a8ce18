// Stand-in for the UC game SDK's root module (the SDK maker's module can't be had here): the module the
// shell builds with the application context; it does nothing here.
package cn.uc.gamesdk.sa.plugin.root;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

public class Dispatcher implements IDispatcher {
    public Dispatcher(Context context) {
    }

    @Override
    public Bundle invoke(String command, Bundle data, Activity activity, UCCallbackListener listener) {
        return null;
    }
}
