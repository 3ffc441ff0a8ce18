// Stand-in for the push SDK's base activity, which can't be had here: a plain Activity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
