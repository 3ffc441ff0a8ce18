/*
 * Checks the lobby's start, the pay row chosen by channel id, which receivers stay registered
 * through the lifecycle, and the wake lock. ChannelLobby makes every asset lookup return a chosen
 * channel id. idleUntilToast, which LobbyStart also uses, runs the looper until a toast appears.
 */
package com.torbebex.dortero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.tracking.TrackingAgent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TorbebexKessenTest {

	/** The lobby with another channel id in its assets. */
	public static class ChannelLobby extends TorbebexKessen {
		/**
		 * Static, so it must be set before each build. Every asset lookup in that lobby returns
		 * it, whatever the file or key.
		 */
		static String channelId;

		@Override
		public String getValueFromAssets(String fileName, String key) {
			return channelId;
		}
	}

	/**
	 * Up to 100 rounds of 50 ms, about 5 seconds, then returns even with no toast. Callers check
	 * the toast themselves.
	 */
	static void idleUntilToast() throws InterruptedException {
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void lobbyStarts() throws Exception {
		// Startup adds the web layout to the content view, takes the wake lock, starts push,
		// tracking and location, and then shows a toast.
		TorbebexKessen lobby = Robolectric.buildActivity(TorbebexKessen.class).setup().get();
		ViewGroup content = lobby.findViewById(android.R.id.content);
		assertTrue(content.indexOfChild(lobby.m_kWebLayout) >= 0);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(JPushInterface.calls.contains("init com.torbebex.dortero"));
		assertTrue(TrackingAgent.getInstance().events.contains("init com.torbebex.dortero"));
		assertTrue(lobby.mLocationClient.isStarted());
		idleUntilToast();
		assertEquals("当前版本已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals("1000000000000100", lobby.getValueFromAssets("text/string.xml", "ChannelID"));
		assertEquals(0, GameJNIPlatform.getYunYingShangPayRate());
	}

	@Test
	public void channelIdPicksPayRow() {
		// Each build sets the static pay rate again: this channel id gives 1, and "100100" gives
		// 0.
		ChannelLobby.channelId = "1000000000000101";
		Robolectric.buildActivity(ChannelLobby.class).setup();
		assertEquals(1, GameJNIPlatform.getYunYingShangPayRate());
		ChannelLobby.channelId = "100100";
		Robolectric.buildActivity(ChannelLobby.class).setup();
		assertEquals(0, GameJNIPlatform.getYunYingShangPayRate());
	}

	@Test
	public void lifecycleKeepsReceivers() {
		ActivityController<TorbebexKessen> controller = Robolectric.buildActivity(TorbebexKessen.class).setup();
		TorbebexKessen lobby = controller.get();
		// A level of 30 on a scale of 60 reads as 50 percent.
		lobby.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, TorbebexKessen.GetElectricity());
		assertTrue(lobby.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Pausing unregisters the battery receiver, but the message receiver stays registered
		// until destroy.
		controller.pause();
		assertFalse(receivers().contains(Intent.ACTION_BATTERY_CHANGED));
		assertTrue(receivers().contains(TorbebexKessen.MESSAGE_RECEIVED_ACTION));
		controller.stop().destroy();
		assertFalse(receivers().contains(TorbebexKessen.MESSAGE_RECEIVED_ACTION));
	}

	@Test
	public void wakeLockIsHeldOnlyInFront() {
		ActivityController<TorbebexKessen> controller = Robolectric.buildActivity(TorbebexKessen.class).setup();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(lock.isHeld());
		controller.pause().stop().destroy();
		assertFalse(lock.isHeld());
	}

	/**
	 * Records only the first action of each registered filter, so a filter with several actions is
	 * listed under its first one.
	 */
	static List<String> receivers() {
		List<String> actions = new ArrayList<String>();
		for (ShadowApplication.Wrapper wrapper : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			actions.add(wrapper.getIntentFilter().getAction(0));
		}
		return actions;
	}
}
