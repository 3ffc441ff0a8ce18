package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for the engine's text input dialog: the last one created is kept in insatnce, and
 * setKeyboardClose() hides the soft keyboard over its window.
 */
public class Cocos2dxEditBoxDialog extends Dialog {

	public static Cocos2dxEditBoxDialog insatnce = null;

	public Cocos2dxEditBoxDialog(Context context) {
		super(context);
		insatnce = this;
	}

	public static void setKeyboardClose() {
		InputMethodManager imm = (InputMethodManager) insatnce.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(insatnce.getWindow().getDecorView().getWindowToken(), 0);
	}
}
