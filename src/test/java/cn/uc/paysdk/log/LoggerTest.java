/*
 * Tests Logger's writing of events into per-day files and their upload, and HistoryLogCtrl's cap
 * on the number of log files. Setup stores the context where the logging code reads it and
 * registers ample disk space. It also initialises the native signer and points the static
 * LogUtil.LOG_SERVER_URL at a loopback server, then tearDown restores the URL so other tests keep
 * the default. The server opens each upload with mode 1, records the plain text in uploads and
 * answers a signed "OK".
 */
package cn.uc.paysdk.log;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.log.utils.LogUtil;

import com.sun.net.httpserver.HttpServer;
import com.torbebex.dortero.DownloadTest;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
	private Context context;
	private HttpServer server;
	private String logServerUrl;
	/**
	 * Filled on server threads and read by the test thread, hence synchronized.
	 */
	private final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Logger takes its context from this shared static, so it must be set before Logger.init.
		CommonVars.context = context;
		// Registers 100000 total, free and available blocks for "/", so any free-space check on
		// that path sees room.
		ShadowStatFs.registerStats("/", 100000, 100000, 100000);
		NativeApi.Initialize(context, null, context.getAssets(), context.getFilesDir().getPath());
		// The log server opens each signed upload and answers a signed "OK".
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/log", exchange -> {
			byte[] body = StreamUtil.toByteArray(exchange.getRequestBody());
			// The body begins with a decimal random number before its first '.', which validData
			// needs together with mode 1.
			int rand = Integer.parseInt(new String(body, UTF_8).split("\\.")[0]);
			uploads.add(new String(NativeApi.validData(rand, body, 1), UTF_8));
			byte[] ok = NativeApi.signData(rand, "OK".getBytes(UTF_8), 1);
			exchange.sendResponseHeaders(200, ok.length);
			exchange.getResponseBody().write(ok);
			exchange.close();
		});
		server.start();
		// Saved so tearDown can put back the static URL that this test overrides.
		logServerUrl = LogUtil.LOG_SERVER_URL;
		LogUtil.LOG_SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
	}

	@After
	public void tearDown() {
		server.stop(0);
		LogUtil.LOG_SERVER_URL = logServerUrl;
	}

	@Test
	public void eventsLandInDayFilesAndAnAcceptedFileIsUploadedThenDeleted() throws Exception {
		Logger.init("shell_logs");
		Logger.e("SDKCore", "Shell", 5013, "init failed");
		Logger.logAction("SDKCore", "Shell", "first action", "step=1", false);
		File folder = new File(Logger.getContext().getExternalLogPath());
		// The error record is expected in the file for type 1 and the action in the file for type
		// 2, both named by LogUtil for the current day.
		File sys = new File(folder, LogUtil.generateLogFileName(1));
		File stat = new File(folder, LogUtil.generateLogFileName(2));
		// Files are written off the test thread, so the test polls without driving the main
		// looper.
		DownloadTest.waitWithoutLooper(() -> sys.exists() && stat.exists());
		// Records are stored encoded; the first record of the file must decode to text that holds
		// the error message.
		String record = LogUtil.readLog(new FileInputStream(sys)).getString(0);
		assertTrue(LogContext.M9_LOG_ENCODER.decode(record).contains("init failed"));

		// Passing true for this action leads to an upload. Afterwards only the type-1 file may
		// remain, so the type-2 file was sent and then deleted.
		Logger.logAction("SDKCore", "Shell", "second action", "step=2", true);

		DownloadTest.waitWithoutLooper(() -> Arrays.equals(new String[] {sys.getName()}, folder.list()));
		// Both actions must reach the server, so the upload carried the whole type-2 file and not
		// just the latest record.
		DownloadTest.waitWithoutLooper(() -> uploads.toString().contains("first action") && uploads.toString().contains("second action"));
	}

	@Test
	public void historyTrimsTheFileCountToTheMaximumOldestFirst() throws Exception {
		Logger.init("shell_logs");
		File folder = new File(Logger.getContext().getInternalLogPath());
		folder.mkdirs();
		// One stat file plus twenty sys files makes 21, one over the cap of 20. After trimming, 20
		// remain and sys_20240101, the earliest day, is the one removed, while stat_20240102
		// stays.
		new File(folder, "stat_20240102_log").createNewFile();
		for (int day = 1; day <= 20; day++) {
			new File(folder, String.format("sys_202401%02d_log", day)).createNewFile();
		}

		HistoryLogCtrl.checkLogCount(Logger.getContext());

		assertEquals(20, folder.list().length);
		assertFalse(new File(folder, "sys_20240101_log").exists());
	}
}
