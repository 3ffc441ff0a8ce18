/*
 * Tests FloatingRewardWindow: show() must add its view to the window manager once, fill the
 * buttons with ids 1 and 2 from the "first" and "second" titles of the reply for REWARD_PATH, and
 * load the reply again after REFRESH_INTERVAL milliseconds. A failed request must show a toast and
 * leave the buttons empty. Each test sets the reply or failure for the path on the Tencent object
 * before calling show().
 */
package com.tencent.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.tauth.Tencent;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingRewardWindowTest {

	private Activity activity;
	private Tencent tencent;
	private FloatingRewardWindow window;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		tencent = Tencent.createInstance("222222", activity);
		window = new FloatingRewardWindow(activity, tencent);
	}

	/**
	 * Builds {"first":{"title":first},"second":{"title":second}}, the shape the window reads its
	 * button texts from.
	 */
	private static JSONObject rewards(String first, String second) throws Exception {
		return new JSONObject().put("first", new JSONObject().put("title", first))
				.put("second", new JSONObject().put("title", second));
	}

	private String buttonText(int id) {
		// Reads the window's view field directly and finds the buttons by the ids 1 and 2.
		return ((TextView) window.windowView.findViewById(id)).getText().toString();
	}

	@Test
	public void attachesOnceShowsTheDataAndRefreshesIt() throws Exception {
		tencent.setResponse(FloatingRewardWindow.REWARD_PATH, rewards("签到奖励", "分享奖励"));
		window.show();
		// The second call must not add the view again, which the count of 1 below checks.
		window.show();
		shadowOf(Looper.getMainLooper()).idle();

		ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
		assertEquals(1, Collections.frequency(windowManager.getViews(), window.windowView));
		assertEquals("签到奖励", buttonText(1));
		assertEquals("分享奖励", buttonText(2));

		tencent.setResponse(FloatingRewardWindow.REWARD_PATH, rewards("在线奖励", "充值奖励"));
		// Advancing the looper clock by one interval runs the scheduled refresh, which picks up
		// the reply set just above.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FloatingRewardWindow.REFRESH_INTERVAL));
		assertEquals("在线奖励", buttonText(1));
		assertEquals("充值奖励", buttonText(2));
	}

	@Test
	public void failingRequestShowsTheFailureToast() {
		tencent.setFailure(FloatingRewardWindow.REWARD_PATH, new com.tencent.g.l("网络不可用"));
		window.show();
		shadowOf(Looper.getMainLooper()).idle();

		// The toast shows the failure's message after the "失败：" prefix, and button 1 keeps empty
		// text.
		assertEquals("失败：网络不可用", ShadowToast.getTextOfLatestToast());
		assertEquals("", buttonText(1));
	}
}
