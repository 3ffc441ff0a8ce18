// Stand-in for the UC game SDK's service module (the SDK maker's service can't be had here): exit
// answers 10 at once; lifeCycle, peg (stats), msg_display_by_scene (no messages without a server) and
// unplug are only recorded, each command with its data.
package cn.uc.gamesdk.sa.plugin.common;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Dispatcher implements IDispatcher {
    /** The data of each command asked, by command. */
    public static final Map<String, Bundle> received = Collections.synchronizedMap(new HashMap<String, Bundle>());

    @Override
    public Bundle invoke(String command, Bundle data, Activity activity, UCCallbackListener listener) {
        received.put(command, data);
        if ("exit".equals(command) && listener != null) {
            listener.callback(10, "退出游戏");
        }
        Bundle response = new Bundle();
        response.putInt("intResponse", 1);
        return response;
    }
}
