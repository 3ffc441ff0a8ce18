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
	public void paidCarrierPayReachesTheGame() throws Exception {
		TorbebexKessen lobby = Robolectric.buildActivity(TorbebexKessen.class).setup().get();
		NativeCalls.clear();
		UnipayManager unipay = UnipayManager.getInstance();
		unipay.serviceIds[GameJNIPlatform.getYunYingShangPayRate()] = new String[] {"S500", "S1000", "S1500"};
		GameJNIPlatform.setUnipayOrde("order3");
		a_2.answerPaid();
		unipay.startPay(7, 10.0, 0, 2, 1, 4, "ch1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("pay S1000 7#game_id=2#mobile_type=android#pay_Entrance=1#payment_type=4#channelID=ch1"
				+ "#out_trade_no=order3", a_2.a(lobby).requests.get(a_2.a(lobby).requests.size() - 1));
		assertTrue(NativeCalls.lines().contains("payEntryCbJava2(0, 0, 0, 0, 0, 0, "
				+ "&pay_type=1&out_trade_no=order3&reason=9999&total_fee=1000)"));
		assertTrue(unipay.buildQuickInfo("1000").contains("&payfee=1000&appdeveloper=&appid=&serviceid=S1000&"));

		PayManager pay = PayManager.getInstance();
		assertTrue(pay.buildQuickInfo("1000").contains("&feename=70000积分&payfee=1000&"));
		assertEquals("1000000000000100", pay.readChannelId());
	}
}
