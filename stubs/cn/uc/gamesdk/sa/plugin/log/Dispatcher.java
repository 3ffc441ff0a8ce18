// Stand-in for the UC game SDK's log module (the SDK maker's log and stat upload service can't be had
// here): writes log_i/d/w/e lines to logcat, uploads nothing; it records each command and its data.
package cn.uc.gamesdk.sa.plugin.log;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Dispatcher implements IDispatcher {
    /** Each command asked, with its data. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public Bundle invoke(String command, Bundle data, Activity activity, UCCallbackListener listener) {
        received.add(command + " " + data);
        if (command.startsWith("log_")) {
            // log_d, log_i, log_w, log_e: Log.DEBUG .. Log.ERROR
            Log.println(Log.DEBUG + "diwe".indexOf(command.charAt(4)), data.getString("log_tag"),
                    data.getString("log_content"));
        }
        Bundle response = new Bundle();
        response.putInt("intResponse", 1);
        return response;
    }
}
