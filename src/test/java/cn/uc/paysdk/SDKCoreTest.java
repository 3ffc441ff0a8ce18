/*
 * Exercises SDKCore's init, pay and exit against the CoreModule and PayModule classes, which
 * record commands and requests in static fields cleared before each test. Each call reports once
 * through an Answer, either as a success with a Response or as an SDKError, and the test waits for
 * that single report. A pay call opens SDKActivity, and the test creates it from the recorded
 * intent, since Robolectric does not launch activities on its own.
 */
package cn.uc.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.uc.paysdk.core.CoreModule;
import cn.uc.paysdk.core.PayModule;
import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKStatus;
import cn.uc.paysdk.service.SDKService;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SDKCoreTest {
	private Activity activity;

	/** Keeps the one answer the SDK gives. */
	static class Answer implements SDKCallbackListener {
		/**
		 * A count of one, so await returns as soon as either callback fires.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		Response response;
		SDKError error;

		public void onSuccessful(int id, Response response) {
			this.response = response;
			done.countDown();
		}

		public void onErrorResponse(SDKError error) {
			this.error = error;
			done.countDown();
		}

		Answer await() throws InterruptedException {
			// Fails the test if no answer comes within ten seconds.
			assertTrue(done.await(10, TimeUnit.SECONDS));
			return this;
		}
	}

	@Before
	public void setUp() {
		// Registers "/" with 100000 blocks in total, free and available.
		ShadowStatFs.registerStats("/", 100000, 100000, 100000);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		CoreModule.calls.clear();
		PayModule.requests.clear();
		PayModule.paidOrderId = null;
	}

	/**
	 * The inputs init needs; tests blank one of them to get the invalid-parameter error.
	 */
	private static Intent initIntent() {
		return new Intent().putExtra("channel_id", "2").putExtra("game_id", "1001")
				.putExtra("user_id", "u1").putExtra("game_sdk_ver", "3.0");
	}

	private static Intent payIntent() {
		return new Intent().putExtra("product_name", "100 gems").putExtra("order_amount", "6.00")
				.putExtra("app_name", "Lobby");
	}

	private Answer init() throws Exception {
		Answer answer = new Answer();
		SDKCore.initSDK(activity, initIntent(), answer);
		return answer.await();
	}

	/** Pays, then shows the pay page the module opened, as Android would. */
	private Answer pay() throws Exception {
		Answer answer = new Answer();
		SDKCore.pay(activity, payIntent(), answer);
		// pay starts SDKActivity from the game activity; the recorded intent is taken and its
		// target checked.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(SDKActivity.class.getName(), page.getComponent().getClassName());
		// Creating SDKActivity from that intent lets the module finish the payment and answer.
		Robolectric.buildActivity(SDKActivity.class, page).create();
		return answer.await();
	}

	@Test
	public void initLoadsTheListedModulesAndSucceeds() throws Exception {
		Answer answer = init();

		assertNull(answer.error);
		// A successful init answers with the version string as its data.
		assertEquals("4.1.4", answer.response.getData());
		assertTrue(CoreModule.calls.contains(Commands.InitSdk));
		// init extracts pay.jar under UCPaySDK/jars in the files dir and starts SDKService.
		assertTrue(new File(activity.getFilesDir(), "UCPaySDK/jars/pay.jar").exists());
		assertEquals(SDKService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aLaterCreatorKeepsTheLoadedModules() throws Exception {
		init();

		Map loaded = DexLoader.getInstance().creator();
		// creator gives back the same map on a second call, so the modules init loaded are kept.
		assertSame(loaded, DexLoader.getInstance().creator());
	}

	@Test
	public void initReportsMissingInput() throws Exception {
		Answer answer = new Answer();
		SDKCore.initSDK(activity, initIntent().putExtra("game_id", ""), answer);
		// A blank game_id gives ERROR_CODE_PARAMS_INVALID with a message naming the field.
		assertEquals(SDKStatus.ERROR_CODE_PARAMS_INVALID, answer.await().error.getCode());
		assertEquals("游戏标识 为空", answer.error.getMessage());

		answer = new Answer();
		// A null context is reported through the listener, not thrown.
		SDKCore.initSDK(null, initIntent(), answer);
		assertEquals("初始化上下文对象为空!", answer.await().error.getMessage());

		try {
			// With no listener there is nowhere to report, so initSDK throws SDKError instead.
			SDKCore.initSDK(activity, initIntent(), null);
			fail();
		} catch (SDKError expected) {
		}
	}

	@Test
	public void payBeforeInitOrWithoutProductNameFails() throws Exception {
		// destroy drops the loaded modules, so this pay runs as if before init and answers code
		// 4097.
		DexLoader.destroy();
		Answer answer = new Answer();
		SDKCore.pay(activity, payIntent(), answer);
		assertEquals(4097, answer.await().error.getCode());

		answer = new Answer();
		SDKCore.pay(activity, payIntent().putExtra("product_name", ""), answer);
		assertEquals(SDKStatus.ERROR_CODE_PARAMS_INVALID, answer.await().error.getCode());
		// Neither failed call reached PayModule.
		assertTrue(PayModule.requests.isEmpty());
	}

	@Test
	public void payAnswersUnpaidUnlessPaidThenExitEndsTheModules() throws Exception {
		init();

		// With no paid order id set, the pay module answers ERROR_CODE_PAY_FAIL.
		assertEquals(SDKStatus.ERROR_CODE_PAY_FAIL, pay().error.getCode());
		assertEquals("100 gems", PayModule.requests.get(0).getString("product_name"));

		// Setting an order id makes the next pay succeed with that id as its data.
		PayModule.paidOrderId = "order-1";
		assertEquals("order-1", pay().response.getData());

		SDKCore.exitSDK(activity);
		assertTrue(CoreModule.calls.contains(Commands.ExitSdk));
		// exitSDK sends ExitSdk to the core module and stops SDKService.
		assertEquals(SDKService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}
}
