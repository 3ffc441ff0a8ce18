package cn.uc.gamesdk.sa.iface;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/**
 * A module's entry: runs a command the module declares in its "functions" meta-data.
 */
public interface IDispatcher {
    /**
     * The listener is raw-typed here, so the type of its data is not checked at compile time.
     */
    Bundle invoke(String command, Bundle data, Activity activity, UCCallbackListener listener);
}
