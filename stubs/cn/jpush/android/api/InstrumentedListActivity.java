// Stand-in for the push SDK's base list activity, which can't be had here: a plain ListActivity.
package cn.jpush.android.api;

import android.app.ListActivity;

public class InstrumentedListActivity extends ListActivity {
}
