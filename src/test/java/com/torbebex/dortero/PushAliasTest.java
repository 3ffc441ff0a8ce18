/*
 * Checks that setAPServiceAliasAndTags passes the alias and a one-tag set to JPush, and that the
 * push callback's success is logged under the tag "-=-=". Calls are cleared after setup so only
 * the alias call is listed.
 */
package com.torbebex.dortero;

import static org.junit.Assert.assertEquals;

import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushAliasTest {

	@Test
	public void aliasAndTagReachPushSdk() {
		ActivityController<TorbebexKessen> controller = Robolectric.buildActivity(TorbebexKessen.class).setup();
		JPushInterface.calls.clear();
		TorbebexKessen.setAPServiceAliasAndTags("a", "t");
		assertEquals(Arrays.asList("setAliasAndTags a [t]"), JPushInterface.calls);
		assertEquals("Set tag and alias success。Alias:a Tag:[t]", ShadowLog.getLogsForTag("-=-=").get(0).msg);
		// The lobby is torn down so that its receivers and wake lock do not carry over into later
		// tests.
		controller.pause().stop().destroy();
	}
}
