/*
 * Drives the SDK from UCGameSdk.defaultSdk() end to end under Robolectric. init installs the
 * module apks, checks them against the pm checksum list and loads four modules; commands and
 * lifecycle calls then reach the modules' Dispatcher stubs. Every answer goes through one listener
 * into a queue, and next() takes them in the order the SDK gave them. Each test starts with the
 * Dispatcher records cleared and ends with shutdown.
 */
package cn.uc.gamesdk.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.ChecksumFiles;
import cn.uc.gamesdk.sa.plugin.PluginManager;
import cn.uc.gamesdk.sa.util.FileDigest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UCGameSdkTest {
    /**
     * A blocking queue hands answers to the test thread even when they come from the SDK's loader
     * thread.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
    private final UCCallbackListener<String> listener = new UCCallbackListener<String>() {
        @Override
        public void callback(int code, String message) {
            // Each answer is stored as "code message", the form the assertions compare.
            results.add(code + " " + message);
        }
    };
    /**
     * tearDown shuts this SDK down, so the next test's init starts over.
     */
    private final UCGameSdk sdk = UCGameSdk.defaultSdk();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setCallback(0, listener);
        // The Dispatcher stubs keep what they receive in static maps, so these are cleared to keep
        // one test's calls out of the next.
        cn.uc.gamesdk.sa.plugin.init.Dispatcher.received.clear();
        cn.uc.gamesdk.sa.plugin.common.Dispatcher.received.clear();
    }

    @After
    public void tearDown() {
        sdk.shutdown();
    }

    private String next() throws InterruptedException {
        // Gives null after ten seconds without an answer, which then fails the assertEquals
        // against the expected text.
        return results.poll(10, TimeUnit.SECONDS);
    }

    private void init() throws Exception {
        // The debug config set here is passed on to the init module, where the first test finds
        // its gameId.
        sdk.setDebugConfig(new JSONObject().put("gameId", "654321"));
        sdk.init(activity, new Bundle());
        // Every caller needs the modules loaded, so init must answer success before the test goes
        // on.
        assertEquals("0 初始化成功", next());
    }

    @Test
    public void initInstallsVerifiesAndLoadsModulesThenReachesInitModule() throws Exception {
        init();

        // Modules are installed under ucgamesdk/modules in the parent of the app's files dir.
        File installDir = new File(activity.getFilesDir().getParent(), "ucgamesdk/modules");
        // pm maps each apk file name to its digest, one entry per module.
        Map checksums = ChecksumFiles.readChecksums(new File(installDir, "pm"));
        assertEquals(4, checksums.size());
        for (Object apk : checksums.keySet()) {
            // Each installed apk must hash to the digest recorded for it in pm.
            assertEquals(checksums.get(apk), FileDigest.digest(new File(installDir, (String) apk)));
        }
        for (String module : new String[] {"root", "init", "log", "common"}) {
            // A class loader for each module package shows the module was loaded, not only copied.
            assertNotNull(PluginManager.getInstance().getModuleByPackage("cn.uc.gamesdk.sa.plugin." + module)
                    .getClassLoader());
        }
        // The init module's Dispatcher recorded the "init" command with the debug config as JSON
        // text.
        Bundle asked = cn.uc.gamesdk.sa.plugin.init.Dispatcher.received.get("init");
        assertEquals("654321", new JSONObject(asked.getString("debug_config")).getString("gameId"));
    }

    @Test
    public void secondInitWhileOneRunsAnswersMinusTwo() throws Exception {
        // Holding the manager's lock keeps the first init's loader thread from finishing.
        synchronized (PluginManager.class) {
            sdk.init(activity, new Bundle());
            sdk.init(activity, new Bundle());
        }
        // The refusal comes first because the first init can only finish once the lock is
        // released.
        assertEquals("-2 正在初始化", next());
        assertEquals("0 初始化成功", next());
    }

    @Test
    public void tamperedInstalledModuleIsReplacedFromAssetsOnNextInit() throws Exception {
        init();
        // Shutting down lets the next init run its install check again.
        sdk.shutdown();
        File apk = new File(activity.getFilesDir().getParent(), "ucgamesdk/modules/init.apk");
        String digest = FileDigest.digest(apk);
        // Appending one byte changes the apk's digest, so it no longer matches pm.
        FileOutputStream out = new FileOutputStream(apk, true);
        out.write(1);
        out.close();

        init();
        // The apk has its earlier digest again, so the next init put a fresh copy in place of the
        // changed file.
        assertEquals(digest, FileDigest.digest(apk));
    }

    @Test
    public void downloadedModuleUnderAnotherFileNameIsInstalledWithItsChecksum() throws Exception {
        init();
        sdk.shutdown();
        File sdkDir = new File(activity.getFilesDir().getParent(), "ucgamesdk");
        // The download has a file name other than the installed init.apk.
        File update = new File(sdkDir, "modules_download/init_2.apk");
        update.getParentFile().mkdirs();
        Files.copy(new File(sdkDir, "modules/init.apk").toPath(), update.toPath());
        String digest = FileDigest.digest(update);
        // Each pm line is a file name, a comma, the digest and a newline.
        Files.write(new File(sdkDir, "modules_download/pm").toPath(), ("init_2.apk," + digest + "\n").getBytes());
        // The next init runs as in a new process, which installs the download.
        PluginManager.getPrefs(activity).edit()
                .putInt(PluginManager.LAST_PROCESS_ID_KEY, android.os.Process.myPid() + 1).commit();

        init();
        // The installed pm now records init.apk with the downloaded file's digest, so the download
        // was installed under the module's own name.
        assertEquals(digest, ChecksumFiles.readChecksums(new File(sdkDir, "modules/pm")).get("init.apk"));
    }

    @Test
    public void execRunsOnlyDeclaredCommandsAfterInit() throws Exception {
        // Before init, exec returns false and answers -2 through the listener it was given.
        assertFalse(sdk.exec("msg_display_by_scene", new Bundle(), listener));
        assertEquals("-2 九游sdk尚未初始化", next());

        init();
        assertTrue(sdk.exec("msg_display_by_scene", new Bundle(), listener));
        // pay is not a command any module handles, so exec refuses it and names the command in its
        // answer.
        assertFalse(sdk.exec("pay", new Bundle(), listener));
        assertEquals("-2 找不到命令执行器(IDispatcher), command:pay", next());
    }

    @Test
    public void lifeCycleReachesModuleAndExitShutsDown() throws Exception {
        init();
        sdk.lifeCycle(activity, ActivityLifeCycle.LIFE_ON_CREATE);
        // lifeCycle passes the state's ordinal to the common module as life_state.
        assertEquals(ActivityLifeCycle.LIFE_ON_CREATE.ordinal(),
                cn.uc.gamesdk.sa.plugin.common.Dispatcher.received.get("lifeCycle").getInt("life_state"));

        // exit answers code 10, clears UCGameSdk.initialized and sends unplug to the common
        // module.
        sdk.exit(activity, listener);
        assertEquals("10 退出游戏", next());
        assertFalse(UCGameSdk.initialized);
        assertTrue(cn.uc.gamesdk.sa.plugin.common.Dispatcher.received.containsKey("unplug"));
    }
}
