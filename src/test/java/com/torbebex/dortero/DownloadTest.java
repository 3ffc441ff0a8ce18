/*
 * Tests TorbebexKessen's content downloads, sub-game apk downloads and update install against a
 * loopback server. The server answers from files by path, gives 404 for unknown paths, and serves
 * a "bytes=from-to" Range by sending half, pausing on a latch, then sending the rest. The pause
 * lets a test sample a download mid-way; stopServer releases the latch so no handler is left
 * waiting. The static helpers waitFor, waitWithoutLooper and attached are public, and the logger,
 * pay and lobby tests call the waits too.
 */
package com.torbebex.dortero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	HttpServer server;
	/**
	 * Request path to body, filled by each test before the download starts.
	 */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/**
	 * Every Range header the server got, added from handler threads.
	 */
	final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Every requested path, 404s included; the SD-card test expects it to stay empty.
	 */
	final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
	/** A ranged answer sends half its bytes, then waits up to pauseSeconds for this. */
	final CountDownLatch pause = new CountDownLatch(1);
	/**
	 * In seconds. The stop test raises it to 30 so both ranges stay stuck after their first half.
	 */
	long pauseSeconds = 1;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool serves the two range requests at once. Without an executor all handlers
		// run on the single dispatcher thread, so the second range would wait behind the first
		// one's pause.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().getPath());
			byte[] body = files.get(exchange.getRequestURI().getPath());
			String range = exchange.getRequestHeaders().getFirst("Range");
			if (body == null) {
				byte[] page = "<html>not found</html>".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(404, page.length);
				exchange.getResponseBody().write(page);
			} else if (range == null) {
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				ranges.add(range);
				// Only "bytes=a-b" with both ends is understood. For "bytes=0-4999": from 0, to
				// 4999, length 5000, half 2500.
				String[] ends = range.substring("bytes=".length()).split("-");
				int from = Integer.parseInt(ends[0]), to = Integer.parseInt(ends[1]), half = (to - from + 1) / 2;
				// 206 with the full range length, although the bytes go out in two writes.
				exchange.sendResponseHeaders(206, to - from + 1);
				OutputStream out = exchange.getResponseBody();
				out.write(body, from, half);
				// Flushing lets the client receive the first half before the pause.
				out.flush();
				try {
					// Returns on countDown or after the timeout; most tests keep pauseSeconds at
					// 1.
					pause.await(pauseSeconds, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				out.write(body, from + half, to - from + 1 - half);
			}
			exchange.close();
		});
		server.start();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
	}

	@After
	public void stopServer() {
		// Counting down first releases any handler still in its pause.
		pause.countDown();
		server.stop(0);
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Waits up to ten seconds for work on other threads, running the main looper meanwhile. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// 200 rounds of 50 ms give about ten seconds. Each round idles the main looper, so results
		// that background threads post there are handled.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A timeout fails here, with the condition checked once more.
		assertTrue(done.call());
	}

	/** Waits up to ten seconds for work on other threads, leaving the main looper alone. */
	public static void waitWithoutLooper(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	/**
	 * Whether the thread that showed this dialog has attached it, which happens inside its Looper.loop(), so
	 * after its show() returned. The decor view is only peeked at, since that thread may still be building it.
	 */
	public static boolean attached(Dialog dialog) {
		// peekDecorView returns null instead of building the decor view on this thread.
		View decor = dialog == null ? null : dialog.getWindow().peekDecorView();
		return decor != null && decor.isAttachedToWindow();
	}

	static byte[] randomBytes(int size) {
		byte[] bytes = new byte[size];
		// Seeding with the size gives the same bytes on every run for a given size.
		new Random(size).nextBytes(bytes);
		return bytes;
	}

	/**
	 * Builds in memory a zip of three entries: a summary XML, the sound bytes and the skin bytes.
	 */
	static byte[] contentZip(byte[] sound, byte[] skin) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("content-summary.xml"));
		zip.write("<content/>".getBytes(StandardCharsets.UTF_8));
		zip.putNextEntry(new ZipEntry("sound.ogg"));
		zip.write(sound);
		zip.putNextEntry(new ZipEntry("skin.png"));
		zip.write(skin);
		zip.close();
		return bytes.toByteArray();
	}

	@Test
	public void contentDownloadsInTwoRangesAndUnpacks() throws Exception {
		// Content is saved under external storage, so it has to be mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(TorbebexKessen.class).setup();
		byte[] sound = randomBytes(6000), skin = randomBytes(5000);
		byte[] zip = contentZip(sound, skin);
		files.put("/skin7.zip", zip);
		String url = url("/skin7.zip");
		// Nothing is saved yet for this id, url and version, so an update is needed.
		assertTrue(TorbebexKessen.isDownContentNeedUpdate("7", url, "2"));

		TorbebexKessen.downloadContentSoundSkin("7", url, "skin7");
		assertTrue(TorbebexKessen.isDownloadContentStartConnecting("7"));
		List<Integer> progress = new ArrayList<Integer>();
		waitFor(() -> {
			// Progress is sampled every round. The values are compared with zip.length, so they
			// count bytes saved.
			progress.add(TorbebexKessen.getDownloadContentProcess("7", "skin7.zip", "skin7", "1"));
			return !TorbebexKessen.isDownContentNeedUpdate("7", url, "2");
		});

		// The download is split into two ranges. For an 11-byte zip, block = 6, giving "bytes=0-5"
		// and "bytes=6-10". Sorting makes the arrival order irrelevant, and "bytes=0-" sorts first
		// because the second start has a non-zero first digit.
		int block = (zip.length + 1) / 2;
		assertEquals(List.of("bytes=0-" + (block - 1), "bytes=" + block + "-" + (zip.length - 1)),
				ranges.stream().sorted().toList());
		// The one-second pause inside each range makes a sample between zero and the full size
		// very likely.
		assertTrue(progress.stream().anyMatch(size -> size > 0 && size < zip.length));
		assertTrue(TorbebexKessen.getCurrentDownloadTaskSuccessFlags("7"));
		assertFalse(TorbebexKessen.isDownloadContentWorking("7"));
		assertFalse(TorbebexKessen.isDownloadContentStartConnecting("7"));
		// Unpacked into a folder named by the third download argument, under external storage.
		File folder = new File(Environment.getExternalStorageDirectory(), "豆子世界/skin7");
		assertEquals(folder.getAbsolutePath(), TorbebexKessen.downloadContentSettingPath("7", url, "2"));
		assertTrue(TorbebexKessen.currentVersionIsExist(url, "2"));
		assertArrayEquals(sound, Files.readAllBytes(new File(folder, "sound.ogg").toPath()));
		assertArrayEquals(skin, Files.readAllBytes(new File(folder, "skin.png").toPath()));
		// Resetting clears the success flag that the finished download set.
		TorbebexKessen.resetCurrentDownloadSuccessFlags("7");
		assertFalse(TorbebexKessen.getCurrentDownloadTaskSuccessFlags("7"));
	}

	@Test
	public void stoppedContentDownloadKeepsSavedProgress() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(TorbebexKessen.class).setup();
		// With a 30-second pause both ranges stop after their first half, so progress is above
		// zero but incomplete.
		pauseSeconds = 30;
		files.put("/skin8.zip", contentZip(randomBytes(6000), randomBytes(5000)));
		TorbebexKessen.downloadContentSoundSkin("8", url("/skin8.zip"), "skin8");
		waitFor(() -> TorbebexKessen.getDownloadContentProcess("8", "skin8.zip", "skin8", "0") > 0);

		// Stopping clears the working and connecting states, keeps the saved byte count and leaves
		// the success flag unset.
		TorbebexKessen.stopDownloadContentProcess("8");
		assertFalse(TorbebexKessen.isDownloadContentWorking("8"));
		assertFalse(TorbebexKessen.isDownloadContentStartConnecting("8"));
		assertTrue(TorbebexKessen.getDownloadContentProcess("8", "skin8.zip", "skin8", "0") > 0);
		assertFalse(TorbebexKessen.getCurrentDownloadTaskSuccessFlags("8"));
	}

	@Test
	public void subGameDownloadsWholeAndInstalls() throws Exception {
		TorbebexKessen lobby = Robolectric.buildActivity(TorbebexKessen.class).setup().get();
		// two full read buffers and one byte: the range's last byte comes in a read of its own
		byte[] apk = randomBytes(8193);
		files.put("/game1.apk", apk);
		String url = url("/game1.apk");

		TorbebexKessen.downloadSubGame(url, "game1", "3", "com.example.game1");
		// The download is done once no task is left.
		waitFor(() -> !TorbebexKessen.haveDownloadTask());

		assertTrue(TorbebexKessen.IsDownloadSuccess(url, "game1", "3"));
		assertEquals(100, TorbebexKessen.getDownloadPersent(url));
		File folder = new File(lobby.getApplicationInfo().dataDir, "TorbebexGameDownload");
		// Saved as name_version.apk in TorbebexGameDownload under the app's data directory.
		File file = new File(folder, "game1_3.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// The record per url keeps the version, the saved bytes as cashData, the done flag and the
		// file size. Here cashData and fileSize are both 8193.
		String cash = new String(Files.readAllBytes(new File(folder, "AppCashData.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(cash.contains("<app id=\"" + url + "\"><version>3</version><cashData>8193</cashData>"
				+ "<isDownLoad>1</isDownLoad><fileSize>8193</fileSize></app>"));

		// Installing starts a VIEW intent for the saved file with the apk MIME type.
		TorbebexKessen.installDownloadedApk(url, "game1", "3");
		Intent install = shadowOf(lobby).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// Resetting removes the file and the records, so success is false and the percentage is
		// back to 0.
		TorbebexKessen.resetDownloadData();
		assertFalse(TorbebexKessen.IsDownloadSuccess(url, "game1", "3"));
		assertEquals(0, TorbebexKessen.getDownloadPersent(url));
		assertFalse(file.exists());
	}

	@Test
	public void subGameUrlAnswering404LeavesNoFileAndNoRecord() throws Exception {
		TorbebexKessen lobby = Robolectric.buildActivity(TorbebexKessen.class).setup().get();
		String url = url("/gone.apk");
		// "/gone.apk" is not in files, so the server answers 404 with an HTML page.
		TorbebexKessen.downloadSubGame(url, "gone", "1", "com.example.gone");
		waitFor(() -> !TorbebexKessen.haveDownloadTask());

		assertFalse(TorbebexKessen.IsDownloadSuccess(url, "gone", "1"));
		File folder = new File(lobby.getApplicationInfo().dataDir, "TorbebexGameDownload");
		// After a 404 neither a partial apk nor an AppCashData.xml record may remain.
		assertFalse(new File(folder, "gone_1.apk").exists());
		assertFalse(new File(folder, "AppCashData.xml").exists());
	}

	@Test
	public void offeredUpdateDownloadsAndInstalls() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] apk = randomBytes(3000);
		files.put("/new.apk", apk);
		// The offer is made before the lobby starts so its start-up finds it. The singleton keeps
		// it, hence the withdrawal in finally.
		com.excelliance.kxqp.sdk.UpdateManager.getInstance().offer("com.torbebex.dortero", "2.0", url("/new.apk"));
		try {
			TorbebexKessen lobby = Robolectric.buildActivity(TorbebexKessen.class).setup().get();
			// The download runs off the main thread, so the test waits for the install intent.
			waitFor(() -> shadowOf(lobby).peekNextStartedActivity() != null);
			// The update is saved as tempNewVersion.apk at the root of external storage.
			File file = new File(Environment.getExternalStorageDirectory(), "tempNewVersion.apk");
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			Intent install = shadowOf(lobby).getNextStartedActivity();
			assertEquals(Uri.fromFile(file), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			// withdraws the offer: version 0 is no update
			com.excelliance.kxqp.sdk.UpdateManager.getInstance().offer("com.torbebex.dortero", "0", "");
		}
	}

	@Test
	public void offeredUpdateWithoutSdCardOnlyTellsSo() throws Exception {
		// With external storage removed, the lobby only shows a dialog and never contacts the
		// server.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		files.put("/new.apk", randomBytes(3000));
		com.excelliance.kxqp.sdk.UpdateManager.getInstance().offer("com.torbebex.dortero", "2.0", url("/new.apk"));
		try {
			Robolectric.buildActivity(TorbebexKessen.class).setup();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			assertEquals("没有可用的SD卡，无法进行更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			// The latest dialog is that alert, so no other dialog followed it.
			assertSame(ShadowAlertDialog.getLatestAlertDialog(), ShadowDialog.getLatestDialog());
			assertEquals(List.of(), asked);
		} finally {
			com.excelliance.kxqp.sdk.UpdateManager.getInstance().offer("com.torbebex.dortero", "0", "");
		}
	}

	@Test
	public void updateServerErrorToasts() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(TorbebexKessen.class).setup();
		// The lobby's start-up toast appears first, so a later start-up toast cannot replace the
		// error toast as the latest one.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// "/missing.apk" is not in files, so the server answers 404.
		TorbebexKessen.updateAndroid(url("/missing.apk"));
		waitFor(() -> "获取文件服务器失败！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
