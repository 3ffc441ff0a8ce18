/*
 * Checks two payment paths. In the first, payWithWangyinSDK starts a pay screen for result with
 * request code 10, and its result reaches the game twice over. In the second, Alipay callbacks and
 * pay-view text reach the game and a toast. Each test builds its own lobby.
 */
package com.torbebex.dortero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LobbyPayTest {

	@Test
	public void unionPayResultReachesTheGame() throws Exception {
		TorbebexKessen lobby = Robolectric.buildActivity(TorbebexKessen.class).setup().get();
		NativeCalls.clear();
		// The static installed flag of com.unionpay.a is set so that the pay screen starts. The
		// test sets it back to false at the end, because other tests in the same run share it.
		com.unionpay.a.installed = true;
		TorbebexKessen.payWithWangyinSDK("tn1", "order2");
		ShadowActivity.IntentForResult pay = shadowOf(lobby).getNextStartedActivityForResult();
		assertEquals(10, pay.requestCode);
		assertEquals("tn1", pay.intent.getStringExtra("orderInfo"));
		shadowOf(lobby).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		// The exact parameter text both callbacks must carry: the order number given to the
		// payment, plus fixed type and reason values.
		String params = "&pay_type=8&out_trade_no=order2&reason=9999&total_fee=)";
		assertTrue(NativeCalls.lines().contains("payEntryCbJava2(0, 0, 0, 0, 0, 0, " + params));
		// payEntryCbJava2 is already listed when the result returns. payEntryCbJava arrives later,
		// so it is polled for.
		DownloadTest.waitFor(() -> NativeCalls.lines().contains("payEntryCbJava(0, 0, 0, 0, 0, 0, " + params));
		com.unionpay.a.installed = false;
	}

	@Test
	public void unionPayWithoutPlugInOrCancelled() throws Exception {
		TorbebexKessen lobby = Robolectric.buildActivity(TorbebexKessen.class).setup().get();
		com.unionpay.a.installed = false;
		TorbebexKessen.payWithWangyinSDK("tn1", "order2");
		// The dialog comes from a thread of its own: its show() must have returned before the test ends.
		DownloadTest.waitWithoutLooper(() -> DownloadTest.attached(ShadowDialog.getLatestDialog()));

		// A cancelled result for request code 10 is reported only as a toast.
		lobby.onActivityResult(10, Activity.RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
		assertEquals("支付已被取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alipayResultsEachReportTheirOwnOrderAndPayViewText() throws Exception {
		Robolectric.buildActivity(TorbebexKessen.class).setup();
		NativeCalls.clear();
		// Two code-9000 results in a row each reach the game as their own MMPayCallback, with
		// order A then B and nothing merged.
		TorbebexKessen.AlipayCallBack("9000", "A");
		TorbebexKessen.AlipayCallBack("9000", "B");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[MMPayCallback(5, , A, , ), MMPayCallback(5, , B, , )]", NativeCalls.lines().toString());
		// The text goes out as a toast once the looper runs.
		TorbebexKessen.setPayviewToJava("支付结果");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付结果", ShadowToast.getTextOfLatestToast());
	}
}
