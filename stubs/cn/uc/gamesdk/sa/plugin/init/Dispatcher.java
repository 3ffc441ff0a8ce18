// Stand-in for the UC game SDK's init module (the SDK maker's service can't be had here): no server,
// no account, no plug-in update. "init" answers 0 with the module's version, and a user id only when a
// test set userId; it records each command's data.
package cn.uc.gamesdk.sa.plugin.init;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Dispatcher implements IDispatcher {
    /** The module's version, as in its manifest. */
    public static final String VERSION = "1.0";

    /** The data of each command asked, by command. */
    public static final Map<String, Bundle> received = Collections.synchronizedMap(new HashMap<String, Bundle>());

    /** The signed-in user a test set; null (the default) answers no user. */
    public static String userId;

    @Override
    public Bundle invoke(String command, Bundle data, Activity activity, UCCallbackListener listener) {
        received.put(command, data);
        if (!"init".equals(command)) {
            return null;
        }
        Bundle result = new Bundle();
        result.putString("initCallbackMsg", "初始化成功");
        result.putString("gameSdkVer", VERSION);
        result.putString("userId", userId);
        listener.callback(0, result);

        Bundle response = new Bundle();
        response.putInt("intResponse", 1);
        return response;
    }
}
