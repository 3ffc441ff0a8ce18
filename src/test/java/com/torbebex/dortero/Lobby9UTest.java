/*
 * Tests the lobby's 9U pay SDK entry points on TorbebexKessen: init passes the lobby's ids and the
 * signed-in user to CommonVars, init without a user is refused with a logged message, pay reports
 * to the game through payEntryCbJava2, and logout shuts the SDK down. Setup registers disk space,
 * sets the signed-in user "u1", clears the recorded calls and requests, creates the lobby and
 * waits for its own init. tearDown clears the static user and the paid order.
 */
package com.torbebex.dortero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import cn.uc.paysdk.SDKActivity;
import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.core.CoreModule;
import cn.uc.paysdk.core.PayModule;
import cn.uc.paysdk.face.Commands;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class Lobby9UTest {
	private TorbebexKessen lobby;

	/** Waits until the pay SDK's core module was initialised, as the lobby's 9U init leads to. */
	static void awaitPaySdkInit() throws Exception {
		// Polls through DownloadTest.waitFor, which also idles the main looper, until InitSdk
		// shows up in the recorded core calls.
		DownloadTest.waitFor(() -> CoreModule.calls.contains(Commands.InitSdk));
	}

	@Before
	public void setUp() throws Exception {
		ShadowStatFs.registerStats("/", 100000, 100000, 100000);
		cn.uc.gamesdk.sa.plugin.init.Dispatcher.userId = "u1";
		// Cleared before the lobby is built, so the wait below ends only on the lobby's own init.
		CoreModule.calls.clear();
		PayModule.requests.clear();
		lobby = Robolectric.buildActivity(TorbebexKessen.class).setup().get();
		awaitPaySdkInit();
	}

	@After
	public void tearDown() {
		cn.uc.gamesdk.sa.plugin.init.Dispatcher.userId = null;
		PayModule.paidOrderId = null;
	}

	@Test
	public void initHandsTheLobbysIdsAndTheSignedInUserToThePaySdk() throws Exception {
		// Cleared again so the wait ends only on the init started here.
		CoreModule.calls.clear();
		TorbebexKessen.SDK_9U_init();
		awaitPaySdkInit();
		assertEquals("1000000000000100", CommonVars.CHANNEL_ID);
		assertEquals("100000", CommonVars.GAME_ID);
		assertEquals("u1", CommonVars.USER_ID);
		assertEquals("1.0", CommonVars.GAME_SDK_VER);
	}

	@Test
	public void initWithNobodySignedInIsRefusedForTheUserIdAlone() throws Exception {
		cn.uc.gamesdk.sa.plugin.init.Dispatcher.userId = null;
		ShadowLog.clear();
		TorbebexKessen.SDK_9U_init();
		// The refusal is logged under InitSDK_9U.TAG with code 4096 and the message for the empty
		// user id.
		DownloadTest.waitFor(() -> ShadowLog.getLogsForTag(InitSDK_9U.TAG).toString().contains("pay sdk init 4096 用户标识 为空"));
	}

	/** Pays, shows the pay page the pay module opened, and gives what reached the game. */
	private List<String> pay() throws Exception {
		NativeCalls.clear();
		// The price is passed through unchanged and reported as total_fee=6.00, with no scaling.
		TorbebexKessen.SDK_9U_pay("100 gems", "6.00");
		// The pay module starts SDKActivity; creating it is what leads to the result reaching the
		// game.
		Intent page = shadowOf(lobby).getNextStartedActivity();
		assertEquals(SDKActivity.class.getName(), page.getComponent().getClassName());
		Robolectric.buildActivity(SDKActivity.class, page).create();
		return NativeCalls.lines();
	}

	@Test
	public void payAnswersUnpaidUnlessPaid() throws Exception {
		// With no paid order id the game gets reason 9998 and an empty out_trade_no; with
		// "order-1" set it gets 9999 and that id.
		assertEquals("[payEntryCbJava2(0, 0, 0, 0, 0, 0, &out_trade_no=&reason=9998&total_fee=6.00)]",
				pay().toString());
		// The first recorded request carries the product name given to the pay call and the app
		// name "Torbebex".
		Bundle order = PayModule.requests.get(0);
		assertEquals("100 gems", order.getString("product_name"));
		assertEquals("Torbebex", order.getString("app_name"));

		PayModule.paidOrderId = "order-1";
		assertEquals("[payEntryCbJava2(0, 0, 0, 0, 0, 0, &out_trade_no=order-1&reason=9999&total_fee=6.00)]",
				pay().toString());
	}

	@Test
	public void logoutEndsWithTenAndShutsTheSdkDown() throws Exception {
		TorbebexKessen.SDK_9U_logout();
		// The log line with exit code 10 is checked right after the call, with no waiting.
		assertTrue(ShadowLog.getLogsForTag(InitSDK_9U.TAG).toString().contains("exit 10 退出游戏"));
		assertTrue(CoreModule.calls.contains(Commands.ExitSdk));
	}
}
