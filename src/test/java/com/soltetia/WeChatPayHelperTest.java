/*
 * Runs WeChatPayHelper from a pay request to the result reported to the game. startLobby creates
 * the lobby, clears the recorded native calls and sent requests, then stores the pay parameters
 * the helper sends later. answer opens WXPayEntryActivity with an outcome code and runs the main
 * looper so the result is handled. The static installed flag is switched on for each test and off
 * again, and with it off the helper reports no availability and shows a toast.
 */
package com.soltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.c.b.h.c;
import com.torbebex.dortero.DownloadTest;
import com.torbebex.dortero.GameJNIPlatform;
import com.torbebex.dortero.NativeCalls;
import com.torbebex.dortero.TorbebexKessen;
import com.torbebex.dortero.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayHelperTest {

	private TorbebexKessen startLobby() throws Exception {
		TorbebexKessen lobby = Robolectric.buildActivity(TorbebexKessen.class).setup().get();
		// Clearing after the lobby is built drops anything its start-up recorded, so only this
		// test's calls are checked.
		NativeCalls.clear();
		c.sent.clear();
		GameJNIPlatform.setWeiXinPayInfo("wx1", "partner1", "prepay1", "nonce1", "1700000000", "sign1", "order1");
		return lobby;
	}

	private void answer(TorbebexKessen lobby, String outcome) {
		Robolectric.buildActivity(WXPayEntryActivity.class, c.answer(lobby, outcome)).setup();
		// Idling runs the work the entry activity posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void paidResultReachesTheGame() throws Exception {
		TorbebexKessen lobby = startLobby();
		c.installed = true;
		WeChatPayHelper helper = WeChatPayHelper.getInstance();
		assertTrue(helper.isWxPayAvailable());
		// 6.0 becomes total_fee=600, the amount times 100; 19.99 in the other test becomes 1999.
		helper.startPay(7, 6.0, 3, 2, 1, 16, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, c.sent.size());
		com.tencent.c.b.g.a req = c.sent.get(0);
		// The request's fields c, d, e, f, g and i carry, in order, the six values set in
		// startLobby before the order id.
		assertEquals("wx1 partner1 prepay1 nonce1 1700000000 sign1",
				req.c + " " + req.d + " " + req.e + " " + req.f + " " + req.g + " " + req.i);
		// Outcome "1" is reported with reason 9999, while "-1" gives 9998.
		answer(lobby, "1");
		String params = "&pay_type=16&out_trade_no=order1&reason=9999&total_fee=600&appid=wx1)";
		// payEntryCbJava2 is there as soon as the looper idles, but payEntryCbJava is awaited
		// because it may come later.
		assertTrue(NativeCalls.lines().contains("payEntryCbJava2(0, 0, 0, 0, 0, 0, " + params));
		DownloadTest.waitFor(() -> NativeCalls.lines().contains("payEntryCbJava(0, 0, 0, 0, 0, 0, " + params));
		// Resets the shared static flag so later tests start with it off.
		c.installed = false;
	}

	@Test
	public void failedPayAndMissingWeChat() throws Exception {
		TorbebexKessen lobby = startLobby();
		c.installed = true;
		WeChatPayHelper.getInstance().isWxPayAvailable();
		WeChatPayHelper.getInstance().startPay(7, 19.99, 3, 2, 1, 16, 0);
		answer(lobby, "-1");
		assertTrue(NativeCalls.lines().contains("payEntryCbJava2(0, 0, 0, 0, 0, 0, "
				+ "&pay_type=16&out_trade_no=order1&reason=9998&total_fee=1999&appid=wx1)"));

		c.installed = false;
		// With the flag off, availability is false and a toast is posted, which appears once the
		// looper idles.
		assertFalse(WeChatPayHelper.getInstance().isWxPayAvailable());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未安装微信,请下载安装", ShadowToast.getTextOfLatestToast());
	}
}
