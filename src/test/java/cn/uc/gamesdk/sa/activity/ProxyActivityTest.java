/*
 * Checks that ProxyActivity can host an activity class from a loaded module. After the SDK inits,
 * an intent naming MessageActivity starts the proxy, which must pass on its lifecycle calls and
 * intent extras and use the module apk's resources. MessageActivity records each call in a static
 * list that the test reads.
 */
package cn.uc.gamesdk.sa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ApkAssets;
import android.os.Bundle;
import android.widget.TextView;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.common.MessageActivity;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {
    /**
     * Collects the SDK's answers as "code message" so the test can wait for them.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
    private final UCCallbackListener<String> listener = new UCCallbackListener<String>() {
        @Override
        public void callback(int code, String message) {
            results.add(code + " " + message);
        }
    };
    /**
     * The game activity the SDK is initialised with and exited from.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        // Exiting after each test means the next one starts without a loaded SDK.
        UCGameSdk.defaultSdk().exit(game, listener);
    }

    @Test
    public void runsModuleActivityAndForwardsPauseAndResume() throws Exception {
        UCGameSdk.defaultSdk().setCallback(0, listener);
        UCGameSdk.defaultSdk().init(game, new Bundle());
        // The module has to be loaded before ProxyActivity can find its class.
        assertEquals("0 初始化成功", results.poll(10, TimeUnit.SECONDS));

        Intent intent = new Intent(game, ProxyActivity.class)
                .putExtra("className", "cn.uc.gamesdk.sa.plugin.common.MessageActivity")
                .putExtra("msg", "hello");
        // The list is static, so it is cleared to count only this run's calls.
        MessageActivity.calls.clear();
        ActivityController<ProxyActivity> controller = Robolectric.buildActivity(ProxyActivity.class, intent).setup();
        // setup already drove onCreate and onResume; pause then resume adds the last two entries.
        controller.pause().resume();

        assertEquals(Arrays.asList("onCreate", "onResume", "onPause", "onResume"), MessageActivity.calls);
        assertEquals("hello", ((TextView) shadowOf(controller.get()).getContentView()).getText().toString());
        ApkAssets[] apks = controller.get().getAssets().getApkAssets();
        // The module's apk is the last entry in the proxy's assets, so its resources are used.
        assertTrue(apks[apks.length - 1].getAssetPath().endsWith("ucgamesdk/modules/common.apk"));
    }
}
