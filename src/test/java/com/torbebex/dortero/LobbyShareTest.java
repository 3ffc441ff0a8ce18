/*
 * Checks sharing through ShareSDK and third-party login. Starting the lobby writes a WeChat share
 * image, and startLobby waits until that file exists and is non-empty, then clears recorded
 * platform requests and game calls. Platform.answer sets the reply a platform gives for an action
 * code (9 for the shares here, 8 for the logins). reachedGame runs the looper and takes the game
 * calls, clearing them so each step sees only its own.
 */
package com.torbebex.dortero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class LobbyShareTest {

	private TorbebexKessen lobby;

	@Before
	public void startLobby() throws Exception {
		// Cleared before the build so the wait sees this lobby's image, not a path left by an
		// earlier test.
		TorbebexKessen.SHARE_IMAGE_WeChat = null;
		lobby = Robolectric.buildActivity(TorbebexKessen.class).setup().get();
		DownloadTest.waitFor(() -> TorbebexKessen.SHARE_IMAGE_WeChat != null
				&& new File(TorbebexKessen.SHARE_IMAGE_WeChat).length() > 0);
		Platform.requests.clear();
		NativeCalls.clear();
	}

	/**
	 * Reads arguments as key, value pairs. No arguments give an empty map, and an odd count throws
	 * on the last key.
	 */
	private static HashMap<String, Object> result(String... keyValues) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			res.put(keyValues[i], keyValues[i + 1]);
		}
		return res;
	}

	/**
	 * The looper runs first so that results posted to the UI thread have reached the game before
	 * the calls are read.
	 */
	private static List<String> reachedGame() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> lines = NativeCalls.lines();
		NativeCalls.clear();
		return lines;
	}

	@Test
	public void shareToWechatReachesTheGame() throws Exception {
		// A platform added here shows up in oks.hiddenPlatforms. It is removed right after the
		// share so other tests do not see it.
		ShareSDK.otherPlatforms.add("Email");
		Platform.answer("Wechat", 9, result());
		TorbebexKessen.Share("Wechat", "http://share.test/u", "x");
		ShareSDK.otherPlatforms.clear();
		Platform.ShareParams params = TorbebexKessen.oks.params;
		// Title and text come from the app's string resources. The URL and the WeChat image path
		// come from the call and from startup.
		assertEquals(lobby.getString(0x7f0800c9), params.get("title"));
		assertEquals(lobby.getString(0x7f0800ca), params.get("text"));
		assertEquals("http://share.test/u", params.get("url"));
		assertEquals(TorbebexKessen.SHARE_IMAGE_WeChat, params.get("imagePath"));
		assertNotNull(BitmapFactory.decodeFile(TorbebexKessen.SHARE_IMAGE_WeChat));
		assertEquals("Wechat", TorbebexKessen.oks.platform);
		assertEquals(Collections.singletonList("Email"), TorbebexKessen.oks.hiddenPlatforms);
		assertEquals(Arrays.asList("ShareSuccessInJava()"), reachedGame());

		Platform.answer("WechatMoments", 9, result());
		// The third argument "HongBao" turns the success report into MatchShareSuccessInJava.
		TorbebexKessen.Share("WechatMoments", "http://share.test/u", "HongBao");
		assertEquals(Arrays.asList("MatchShareSuccessInJava()"), reachedGame());

		// No new answer is set for this share, and nothing reaches the game.
		TorbebexKessen.Share("Wechat", "http://share.test/u", "x");
		assertEquals(Collections.emptyList(), reachedGame());
	}

	@Test
	public void awardSharesGoToTheirPlatforms() throws Exception {
		TorbebexKessen.setTorbebexShareUrl("http://share.test/award");
		Platform.answer("SinaWeibo", 9, result());
		// Award share 3 goes to SinaWeibo with the URL set just before, and its success reaches
		// the game.
		TorbebexKessen.openAwardLogSharehand(3);
		String request = Platform.requests.get(0);
		assertTrue(request, request.startsWith("SinaWeibo 9 "));
		assertTrue(request, request.contains("url=http://share.test/award"));
		assertEquals(Arrays.asList("ShareSuccessInJava()"), reachedGame());

		TorbebexKessen.setTorbebexShareUrl("/sdcard/award.png");
		// Award share 4 goes to QZone with the set value as imagePath and shareType 2. No answer
		// is set for it, so the game hears nothing.
		TorbebexKessen.openAwardLogSharehandAdd(4);
		assertEquals("QZone 9 {imagePath=/sdcard/award.png, shareType=2}", Platform.requests.get(1));
		assertEquals(Collections.emptyList(), reachedGame());
	}

	@Test
	public void thirdPartyLogin() throws Exception {
		// Login 1 is Wechat: the user id and union id from the answer reach the game.
		Platform.answer("Wechat", 8, result("userId", "wx-user", "unionid", "wx-union"));
		TorbebexKessen.ThirdPartyLogin(1);
		assertEquals(Arrays.asList("ThirdPartyLoginBackground(Wechat, wx-user, wx-union, )"), reachedGame());
		// A second login with no new answer still reports the user id, but the union id is empty.
		TorbebexKessen.ThirdPartyLogin(1);
		assertEquals(Arrays.asList("ThirdPartyLoginBackground(Wechat, wx-user, , )"), reachedGame());

		// Login 3 is SinaWeibo and is recorded with no parameters. Nothing reaches the game.
		TorbebexKessen.ThirdPartyLogin(3);
		assertEquals("SinaWeibo 8 null", Platform.requests.get(1));
		assertEquals(Collections.emptyList(), reachedGame());

		// Login 0 sets up the Tencent client with its app id and the "all" scope.
		TorbebexKessen.ThirdPartyLogin(0);
		assertEquals("222222", TorbebexKessen.mTencent.appId);
		assertEquals("all", TorbebexKessen.mTencent.loginScope);
	}
}
