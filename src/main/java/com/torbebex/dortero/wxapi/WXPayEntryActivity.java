package com.torbebex.dortero.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.soltetia.WeChatPayHelper;

/**
 * WeChat delivers the pay outcome here (1 paid, -1 failed, -2 cancelled). It is stored in
 * preferences "test" key "name", where WeChatPayHelper.queryPayResult reads it, and reported.
 */
public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is null when WeChat sends no result, and that null is stored as is.
		String result = getIntent().getStringExtra(com.tencent.c.b.h.c.RESULT);
		// commit writes synchronously, so the value is saved before the activity finishes.
		getSharedPreferences("test", MODE_PRIVATE).edit().putString("name", result).commit();
		WeChatPayHelper.getInstance().reportPaySuccess();
		finish();
	}
}
