/*
 * Calls the lobby activity's static jobs the way the game does: photo picking and cropping,
 * network and device queries, calls and links, the web view, keyboard and QR code, file storage,
 * brightness, location, and package handling up to launching another game. Before each test,
 * startLobby builds a fresh lobby in the foreground. Many jobs post their work to the UI thread,
 * so the tests run idle() before checking results. Results are read from the shadow activity's
 * queues of started intents, from Android service shadows, and from NativeCalls, which lists what
 * reached the game. choose links a dialog button click to the intent that click started for a
 * result.
 */
package com.torbebex.dortero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.galtevik.QrCodeUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxEditBoxDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The lobby's jobs 13-20, called as the game calls them on the started lobby. */
@RunWith(RobolectricTestRunner.class)
public class LobbyJobsTest {

	/**
	 * Rebuilt before every test. The jobs are static calls on the class, so this reference is used
	 * only to reach shadows, files, resources and system services.
	 */
	private TorbebexKessen lobby;

	@Before
	public void startLobby() {
		// setup() takes the activity through create, start, postCreate, resume and visible, so
		// every job sees a lobby in the foreground.
		lobby = Robolectric.buildActivity(TorbebexKessen.class).setup().get();
	}

	/**
	 * Runs every task posted to the main looper so far. Work a job posts to the UI thread has no
	 * effect until this runs.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a button of the dialog shown last and returns the Intent it started for a result. */
	private Intent choose(int button) {
		// Needs a dialog that a previous call has shown and the looper has run. With no dialog, or
		// no button of that kind, this throws.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
		// Each call takes one started-for-result intent off the shadow's queue. If the click
		// started nothing, reading .intent throws.
		return shadowOf(lobby).getNextStartedActivityForResult().intent;
	}

	/**
	 * Two rounds. In the camera round, the negative button captures a photo into tempFile and a
	 * crop of that file as JPEG follows. In the album round, the positive button picks an image
	 * and the crop runs on the picked URI. Only the crop that succeeds writes the head image and
	 * tells the game.
	 */
	@Test
	public void avatarPhotoIsPickedCroppedAndSaved() throws Exception {
		// Cleared first so that the single-call check at the end counts only this test's calls.
		NativeCalls.clear();
		TorbebexKessen.NativeCallCamera();
		idle();
		Intent camera = choose(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(Uri.fromFile(TorbebexKessen.tempFile), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// No result data is passed, because the camera writes to the EXTRA_OUTPUT file named in
		// the request.
		shadowOf(lobby).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		Intent crop = choose(AlertDialog.BUTTON_POSITIVE);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(TorbebexKessen.tempFile), crop.getData());
		assertEquals("image/jpeg", crop.getType());

		TorbebexKessen.NativeCallCamera();
		idle();
		Intent album = choose(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(lobby).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		crop = choose(AlertDialog.BUTTON_POSITIVE);
		// After the cancelled crop, clicking the positive button of the latest dialog again starts
		// a crop of the same picked image, as the next lines check.
		shadowOf(lobby).receiveResult(crop, Activity.RESULT_CANCELED, null);
		idle();
		crop = choose(AlertDialog.BUTTON_POSITIVE);
		assertEquals(picked, crop.getData());
		// A 150×150 bitmap sent back as the crop's "data" extra. The lobby saves it as the head
		// image.
		Bitmap head = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(lobby).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
		idle();
		// A non-empty file shows the bitmap was encoded and written into the app's files
		// directory.
		assertTrue(new File(lobby.getFilesDir(), "odao.temp.head.jpg").length() > 0);
		// Exactly one line: the camera result, the album pick and the cancelled crop send nothing
		// to the game. Only the saved crop does.
		assertEquals(Collections.singletonList("UpdateSelfHeadImage()"), NativeCalls.lines());
	}

	@Test
	public void deviceQueries() throws Exception {
		// With no active network, IsOpenNetwork is false and both spellings of the type getter
		// return 0.
		ConnectivityManager connectivity = (ConnectivityManager) lobby.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(TorbebexKessen.IsOpenNetwork());
		assertEquals(0, TorbebexKessen.GetNetworkType());
		assertEquals(0, TorbebexKessen.getNetWorkType());
		// Each row pairs a ConnectivityManager type with the number both getters must return for
		// it. For example, TYPE_ETHERNET maps to 4.
		int[][] types = {{ConnectivityManager.TYPE_WIFI, 1}, {ConnectivityManager.TYPE_MOBILE, 2},
				{ConnectivityManager.TYPE_ETHERNET, 4}};
		for (int[] type : types) {
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, type[0], 0, true, NetworkInfo.State.CONNECTED));
			assertTrue(TorbebexKessen.IsOpenNetwork());
			assertEquals(type[1], TorbebexKessen.GetNetworkType());
			assertEquals(type[1], TorbebexKessen.getNetWorkType());
		}

		// The Wi-Fi RSSI comes back unchanged, so -61 dBm reads as -61.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setRssi(-61);
		shadowOf((android.net.wifi.WifiManager) lobby.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals(-61, TorbebexKessen.GetWIFIStrength());

		TelephonyManager telephony = (TelephonyManager) lobby.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("860000000000001");
		// The telephony device id is returned as is.
		assertEquals("860000000000001", TorbebexKessen.GetDeviceIDForHiWifi());
		// The device id is derived once from ANDROID_ID (the device id where that is the broken
		// value) and then read from its preferences file.
		TorbebexKessen.uuid = null;
		// Each GetDeviceID call below follows clearing the static uuid, so the value comes from
		// the preferences file or ANDROID_ID and not from memory. nameUUIDFromBytes makes a type-3
		// UUID from the UTF-8 bytes.
		Settings.Secure.putString(lobby.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		String id = TorbebexKessen.GetDeviceID();
		assertEquals(UUID.nameUUIDFromBytes("860000000000001".getBytes("utf8")).toString(), id);
		TorbebexKessen.uuid = null;
		// ANDROID_ID now differs, but the id stays the same. It was read back from the preferences
		// file, not worked out again.
		Settings.Secure.putString(lobby.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals(id, TorbebexKessen.GetDeviceID());
		TorbebexKessen.uuid = null;
		// Clearing gank_device_id.xml forces the id to be worked out again, this time from the new
		// ANDROID_ID "a1b2c3d4".
		lobby.getSharedPreferences("gank_device_id.xml", Context.MODE_PRIVATE).edit().clear().commit();
		assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4".getBytes("utf8")).toString(), TorbebexKessen.GetDeviceID());

		shadowOf(telephony).setLine1Number("13800000000");
		// Each row pairs a SIM state with the value getSimState returns. The line number is given
		// only when the state is READY; the other two states checked give "".
		int[][] sims = {{TelephonyManager.SIM_STATE_READY, 1}, {TelephonyManager.SIM_STATE_ABSENT, 0},
				{TelephonyManager.SIM_STATE_PIN_REQUIRED, -1}};
		for (int[] sim : sims) {
			shadowOf(telephony).setSimState(sim[0]);
			assertEquals(sim[1], TorbebexKessen.getSimState());
			assertEquals(sim[1] == 1 ? "13800000000" : "", TorbebexKessen.GetTelPhoneNums());
		}
	}

	@Test
	public void phoneRateAndLinks() {
		// callPhone starts ACTION_CALL on a tel: URI built from the number, and rate starts a
		// market details view for the app's own package. Both run through the looper.
		TorbebexKessen.callPhone("10086");
		idle();
		Intent call = shadowOf(lobby).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
		TorbebexKessen.rate();
		idle();
		Intent store = shadowOf(lobby).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.torbebex.dortero", store.getDataString());
		TorbebexKessen.OpenUrl("http://127.0.0.1/a");
		TorbebexKessen.openBrowser("http://127.0.0.1/b");
		// No idle is run, and the shadow returns the two views in the reverse of the call order: b
		// from openBrowser first, then a from OpenUrl.
		for (String url : new String[] {"http://127.0.0.1/b", "http://127.0.0.1/a"}) {
			Intent view = shadowOf(lobby).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
		}
	}

	/** The keyboard serves the lobby's window (Robolectric's answers it serves none). */
	@Implements(InputMethodManager.class)
	public static class ServingKeyboard extends ShadowInputMethodManager {
		/**
		 * Only isActive is replaced. Every other keyboard call keeps Robolectric's behaviour,
		 * including the soft-input visibility the test reads.
		 */
		@Implementation
		protected boolean isActive() {
			return true;
		}
	}

	@Test
	@Config(shadows = ServingKeyboard.class)
	public void webViewQrCodeAndKeyboards() throws Exception {
		TorbebexKessen kessen = (TorbebexKessen) TorbebexKessen.GetJavaActivity();
		// The first four arguments become the layout's x, y, width and height once the looper
		// runs, as the following checks show.
		kessen.DisplayWebView(10, 20, 300, 400, 0);
		idle();
		assertEquals(View.VISIBLE, kessen.m_kWebLayout.getVisibility());
		assertEquals(300, kessen.m_kWebLayout.getLayoutParams().width);
		assertEquals(400, kessen.m_kWebLayout.getLayoutParams().height);
		assertEquals(10f, kessen.m_kWebLayout.getX(), 0f);
		assertEquals(20f, kessen.m_kWebLayout.getY(), 0f);
		WebView web = kessen.m_kWebView;
		assertSame(kessen.m_kWebLayout, web.getParent());
		kessen.UpdateURL("http://127.0.0.1/page", 0);
		idle();
		assertEquals("http://127.0.0.1/page", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).setCanGoBack(true);
		// With a back history, the back key is consumed and calls goBack exactly once.
		assertTrue(kessen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		InputMethodManager keyboard = (InputMethodManager) lobby.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so that the close call has something visible to hide.
		keyboard.showSoftInput(web, 0);
		TorbebexKessen.closeWebViewKeyBoard();
		idle();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		// With the static insatnce cleared, setKeyBoardClose runs with no edit box dialog, and the
		// test only needs it not to throw. After a dialog is shown, the same call hides the
		// keyboard with no idle in between.
		Cocos2dxEditBoxDialog.insatnce = null;
		TorbebexKessen.setKeyBoardClose();
		new Cocos2dxEditBoxDialog(lobby).show();
		keyboard.showSoftInput(web, 0);
		TorbebexKessen.setKeyBoardClose();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		// Removal hides the layout, destroys the web view, clears m_kWebView and detaches the view
		// from the layout. A later DisplayWebView therefore works on a new view.
		kessen.RemoveWebView();
		idle();
		assertEquals(View.GONE, kessen.m_kWebLayout.getVisibility());
		assertTrue(shadowOf(web).wasDestroyCalled());
		assertNull(kessen.m_kWebView);
		assertEquals(-1, kessen.m_kWebLayout.indexOfChild(web));

		// The image must match, pixel for pixel, QrCodeUtil's 200-pixel code for the same text.
		kessen.DisplayQRCode("http://127.0.0.1/qr", 0, 5, 6, 1f);
		idle();
		ImageView qr = kessen.m_kImageView;
		Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		assertTrue(code.sameAs(QrCodeUtil.createQrBitmap("http://127.0.0.1/qr", 200)));
		kessen.RemoveQRCode();
		idle();
		assertEquals(View.GONE, qr.getVisibility());
		// Counted after removal. Showing the code again must reuse the same ImageView, not add
		// another child.
		int children = kessen.m_kWebLayout.getChildCount();
		kessen.DisplayQRCode("http://127.0.0.1/qr", 0, 5, 6, 1f);
		idle();
		assertEquals(View.VISIBLE, qr.getVisibility());
		assertEquals(children, kessen.m_kWebLayout.getChildCount());
	}

	@Test
	public void fileDataIsReadBackWhole() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			text.append("line ").append(i).append(';');
		}
		TorbebexKessen.WriteFileData("kessen.dat", text.toString());
		assertEquals(text.toString(), TorbebexKessen.ReadFileData("kessen.dat"));
		// An unknown file reads as "", not null.
		assertEquals("", TorbebexKessen.ReadFileData("missing.dat"));
	}

	@Test
	public void brightnessIsSetOnTheUiThreadAndReadBack() {
		Settings.System.putInt(lobby.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 77);
		assertEquals(77, TorbebexKessen.GetLightness());
		// The new value is only posted, so the setting still reads 77 until the looper runs.
		TorbebexKessen.SetLightness(128);
		assertEquals(77, TorbebexKessen.GetLightness());
		idle();
		assertEquals(128, TorbebexKessen.GetLightness());
		// The window brightness is the 0-255 value scaled to 0-1, so 128 gives about 0.502.
		assertEquals(128 / 255f, lobby.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void locationFixReachesTheListener() {
		// The fix reaches the registered listener at once, and the listener logs both coordinates
		// under the tag "location".
		lobby.mLocationClient.report(new BDLocation(23.05, 113.38));
		assertEquals("latitude : 23.05, longitude : 113.38", ShadowLog.getLogsForTag("location").get(0).msg);
	}

	@Test
	public void packagesAndSingleGameLaunch() throws Exception {
		PackageInfo game = new PackageInfo();
		game.packageName = "com.game.one";
		game.versionName = "2.1";
		shadowOf(lobby.getPackageManager()).installPackage(game);
		assertTrue(TorbebexKessen.isPackageAvilible("com.game.one"));
		assertFalse(TorbebexKessen.isPackageAvilible("com.game.none"));
		assertEquals("2.1", TorbebexKessen.getPackageVersion("com.game.one"));
		// An unknown package gives "" as its version, not null.
		assertEquals("", TorbebexKessen.getPackageVersion("com.game.none"));
		TorbebexKessen.UnInstallPackage("com.game.none");
		// Uninstalling a package that is not installed starts nothing.
		assertNull(shadowOf(lobby).getNextStartedActivity());
		TorbebexKessen.UnInstallPackage("com.game.one");
		Intent delete = shadowOf(lobby).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.game.one", delete.getDataString());

		// The asset is copied under the storage root the lobby took at class load; its folder is made here.
		Field root = TorbebexKessen.class.getDeclaredField("PRO_DIR");
		// PRO_DIR is private, so it is read by reflection before the folder is made.
		root.setAccessible(true);
		new File((File) root.get(null), "ucgamesdk/modules").mkdirs();
		TorbebexKessen.InstallInnerPackage("ucgamesdk/modules/init.apk");
		Intent install = shadowOf(lobby).getNextStartedActivity();
		assertEquals("com.android.packageinstaller.PackageInstallerActivity", install.getComponent().getClassName());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer must get a byte-for-byte copy of the asset, at the path in the intent's
		// data.
		assertArrayEquals(lobby.getAssets().open("ucgamesdk/modules/init.apk").readAllBytes(),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		ActivityManager activities = (ActivityManager) lobby.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName("com.game.one", "com.game.one.Main");
		// isGameAlreadyStart compares the package of each running task's baseActivity.
		shadowOf(activities).setTasks(Collections.singletonList(task));
		assertTrue(TorbebexKessen.isGameAlreadyStart("com.game.one"));
		assertFalse(TorbebexKessen.isGameAlreadyStart("com.game.none"));
		TorbebexKessen.StopGameAlreadyStart("com.game.one");
		// Stopping a game ends up as a background-process kill for that package.
		assertEquals("com.game.one", shadowOf(activities).getBackgroundPackage());

		// Twenty-three values are stored for later launches. UserAccount is the 1st, ConnectIP the
		// 15th and LastServerID the 23rd, as the bundle checks below confirm.
		TorbebexKessen.passLoginInfo("acc", "nick", "pw", "7", "100", "2", "3", "4", "1", "5", "10", "ch", "6", "0",
				"127.0.0.1", "8000", "3", "1", "/sound", "0", "1", "21", "22");
		// A launch of a package that is not installed returns false and starts nothing.
		assertFalse(TorbebexKessen.startSingleGame("com.game.none", "1"));
		assertNull(shadowOf(lobby).getNextStartedActivity());
		assertTrue(TorbebexKessen.startSingleGame("com.game.one", "1"));
		Intent launch = shadowOf(lobby).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, launch.getAction());
		// The launch URI is the package name as scheme with a fixed host, and the intent is
		// limited to that package.
		assertEquals("com.game.one://123123123", launch.getDataString());
		assertEquals("com.game.one", launch.getPackage());
		assertTrue(launch.getBooleanExtra("StartFromLobby", false));
		Bundle bundle = launch.getBundleExtra("StartBundle");
		assertEquals("acc", bundle.getString("UserAccount"));
		assertEquals("127.0.0.1", bundle.getString("ConnectIP"));
		assertEquals("22", bundle.getString("LastServerID"));
	}
}
