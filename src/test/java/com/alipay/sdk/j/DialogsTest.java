/*
 * Tests two dialog helpers under Robolectric with a fully set-up activity. In the first, a() on a
 * loading object must show a dialog whose content holds an image with a bitmap and then the
 * message text, and b() must hide it. In the second, e.a must build an alert with title, message
 * and two labelled buttons that stays showing when Back is pressed.
 */
package com.alipay.sdk.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private Activity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so its window can host
		// dialogs.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void loadingDialogShowsMessageAndSpinnerAndIsDismissed() {
		a loading = new a(activity, "正在加载");
		loading.a();
		// ShadowDialog remembers the last dialog shown, so a() must have shown one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The helper's own layout is the first child of android.R.id.content. The test expects the
		// image at index 0 and the text at index 1.
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap());
		assertEquals("正在加载", ((TextView) content.getChildAt(1)).getText().toString());

		loading.b();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void twoButtonDialogOrdersButtonsByApiLevelAndIgnoresBack() {
		// One no-op listener serves both buttons, so only labels and placement are checked.
		DialogInterface.OnClickListener listener = (d, which) -> { };
		// Arguments in order: activity, title, message, first label and listener, second label and
		// listener.
		AlertDialog dialog = (AlertDialog) e.a(activity, "提示", "确认退出？", "取消", listener, "确定", listener);
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("提示", shadow.getTitle().toString());
		assertEquals("确认退出？", shadow.getMessage().toString());
		// From API level 11 the second button is the positive one
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// Idle so the dialog's window is attached and tracks the key as Android does
		shadowOf(Looper.getMainLooper()).idle();
		// Both halves of a Back press are sent because a dialog reacts when the key is released.
		// The dialog must still be showing afterwards.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
	}
}
