/*
 * Runs UnipayManager through a failed and then a paid carrier pay and checks what reaches the
 * game, then checks the quick-info strings and channel id of UnipayManager and PayManager.
 * Requests are read from the a_2 object for the lobby. a_2.answerPaid decides that a later pay
 * succeeds.
 */
package com.teltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.pay.PayManager;
import com.torbebex.dortero.GameJNIPlatform;
import com.torbebex.dortero.NativeCalls;
import com.torbebex.dortero.TorbebexKessen;
import com.welravia.inapppaylib.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnipayManagerTest {

	@Test
	public void carrierPayWithTheLobbysTablesReachesTheGame() throws Exception {
		TorbebexKessen lobby = Robolectric.buildActivity(TorbebexKessen.class).setup().get();
		// Cleared after the lobby starts, so the final list holds only the two pays below.
		NativeCalls.clear();
		UnipayManager unipay = UnipayManager.getInstance();
		GameJNIPlatform.setUnipayOrde("order3");
		// 15.0 appears as total_fee=1500 in the reports, the amount times 100.
		unipay.startPay(7, 15.0, 0, 2, 1, 4, "ch1");
		shadowOf(Looper.getMainLooper()).idle();
		// The last request carries the first argument 7, then game id 2, entrance 1, payment type
		// 4, the channel and the order id set just before.
		assertEquals("pay SERVICE_ID_PLACEHOLDER_0_2 7#game_id=2#mobile_type=android#pay_Entrance=1#payment_type=4"
				+ "#channelID=ch1#out_trade_no=order3", a_2.a(lobby).requests.get(a_2.a(lobby).requests.size() - 1));
		// The first pay was reported unpaid with reason 9998; after this call the second pay is
		// reported paid with 9999. Both report pay_type=1 although payment type 4 was passed.
		a_2.answerPaid();
		unipay.startPay(7, 15.0, 0, 2, 1, 4, "ch1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[payEntryCbJava2(0, 0, 0, 0, 0, 0, &pay_type=1&out_trade_no=order3&reason=9998&total_fee=1500), "
				+ "payEntryCbJava2(0, 0, 0, 0, 0, 0, &pay_type=1&out_trade_no=order3&reason=9999&total_fee=1500)]",
				NativeCalls.lines().toString());
		// The fee string given to buildQuickInfo comes back as payfee.
		assertTrue(unipay.buildQuickInfo("1500").contains("&payfee=1500&appdeveloper=&appid=APP_ID_PLACEHOLDER_0"
				+ "&serviceid=SERVICE_ID_PLACEHOLDER_0_2&"));

		PayManager pay = PayManager.getInstance();
		assertTrue(pay.buildQuickInfo("1000").contains("&feename=70000积分&payfee=1000&"));
		assertEquals("1000000000000100", pay.readChannelId());
	}
}
