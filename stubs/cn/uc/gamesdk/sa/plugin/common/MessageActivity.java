// Stand-in message page of the stand-in service module (the SDK maker's module can't be had here), run
// inside ProxyActivity: shows the Intent's "msg" text and records the calls ProxyActivity forwards.
package cn.uc.gamesdk.sa.plugin.common;

import android.os.Bundle;
import android.widget.TextView;

import cn.uc.gamesdk.sa.iface.activity.PluginImpl;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends PluginImpl {
    /** The calls forwarded, in order. */
    public static final List<String> calls = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        calls.add("onCreate");
        TextView text = new TextView(activity);
        text.setText(activity.getIntent().getStringExtra("msg"));
        activity.setContentView(text);
    }

    @Override
    public void onPause() {
        calls.add("onPause");
    }

    @Override
    public void onResume() {
        calls.add("onResume");
    }
}
