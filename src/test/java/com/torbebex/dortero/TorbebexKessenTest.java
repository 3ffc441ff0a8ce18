package com.torbebex.dortero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TorbebexKessenTest {

	@Test
	public void lobbyStarts() throws Exception {
		ActivityController<TorbebexKessen> controller = Robolectric.buildActivity(TorbebexKessen.class).setup();
		TorbebexKessen lobby = controller.get();
		ViewGroup content = lobby.findViewById(android.R.id.content);
		assertTrue(content.indexOfChild(lobby.m_kWebLayout) >= 0);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前版本已经是最新版本", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
	}
}
