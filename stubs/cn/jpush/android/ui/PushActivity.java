// Stand-in for the push SDK's rich message activity, which can't be had here: a plain Activity.
package cn.jpush.android.ui;

import android.app.Activity;

public class PushActivity extends Activity {
}
