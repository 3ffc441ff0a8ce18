package com.torbebex.dortero.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.torbebex.dortero.DownloadTest;
import com.torbebex.dortero.MessageReceiver;
import com.torbebex.dortero.TorbebexKessen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The broadcasts MyReceiver sent on to MessageReceiver so far. */
	private List<Intent> forwarded() {
		// Runs the main looper so MyReceiver has handled what was delivered; the list holds every
		// forward since the test began.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = new ArrayList<Intent>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (TorbebexKessen.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				sent.add(intent);
			}
		}
		return sent;
	}

	/**
	 * Each message is also shown in a dialog a second later from a timer thread. Waits, without running the main
	 * looper, until exactly {@code count} are shown and attached, so that no show() is still running when the test
	 * ends. The messages go one at a time: two threads showing at once can lose one from Robolectric's list.
	 */
	private static void waitForDialogs(int count) throws Exception {
		DownloadTest.waitWithoutLooper(() -> {
			List<Dialog> shown = new ArrayList<Dialog>(ShadowDialog.getShownDialogs());
			return shown.size() == count && shown.stream().allMatch(DownloadTest::attached);
		});
	}

	@Test
	public void customMessageInForegroundGoesToMessageReceiver() throws Exception {
		ActivityController<TorbebexKessen> controller = Robolectric.buildActivity(TorbebexKessen.class).setup();
		JPushInterface.deliverMessage(app, "hello", "{\"room\":7}");
		// Called for its looper run, so the first message is handled before the dialog wait.
		forwarded();
		waitForDialogs(1);
		JPushInterface.deliverMessage(app, "bye", "not json");
		List<Intent> sent = forwarded();
		waitForDialogs(2);
		assertEquals(2, sent.size());
		assertEquals("hello", sent.get(0).getStringExtra("message"));
		assertEquals("{\"room\":7}", sent.get(0).getStringExtra("extras"));
		assertEquals("bye", sent.get(1).getStringExtra("message"));
		// Extras that are not JSON are not forwarded.
		assertFalse(sent.get(1).hasExtra("extras"));
		assertTrue(shadowOf(app).getReceiversForIntent(sent.get(0)).get(0) instanceof MessageReceiver);

		controller.pause();
		JPushInterface.deliverMessage(app, "later", "{\"room\":8}");
		// Once paused, the message is not forwarded, but its dialog is still shown.
		assertEquals(2, forwarded().size());
		waitForDialogs(3);
		controller.stop().destroy();
	}

	@Test
	public void openedNotificationStartsLobbyWithExtras() {
		JPushInterface.openNotification(app, "{\"room\":7}");
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TorbebexKessen.class.getName(), started.getComponent().getClassName());
		assertEquals("{\"room\":7}", started.getStringExtra(JPushInterface.EXTRA_EXTRA));
		// Android requires this flag when an activity is started from a context that is not an
		// activity, such as a receiver's.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
